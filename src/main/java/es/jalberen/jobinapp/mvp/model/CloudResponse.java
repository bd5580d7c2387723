package es.jalberen.jobinapp.mvp.model;

/**
 * Answer of a cloud function: its type (SUCCESS or ERROR) and the raw body.
 */
public class CloudResponse {

    private final String type;
    private final String result;

    public CloudResponse(String type, String result) {
        this.type = type;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return type + ": " + result;
    }
}
