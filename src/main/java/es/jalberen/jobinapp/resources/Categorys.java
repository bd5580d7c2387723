package es.jalberen.jobinapp.resources;

import android.util.Log;

import bolts.Task;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lookups on the "Verticales" class. Each method blocks its calling thread until the Parse query
 * finishes.
 */
public class Categorys {

    private static final String TAG = "Categorys";

    /**
     * True when at least one active child has categoryId as its Father. Returns false if the query
     * fails or the wait is interrupted.
     */
    public static boolean hasCategory (String categoryId){
        boolean has = false;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
        query.whereEqualTo("Father",ParseObject.createWithoutData("Verticales", categoryId));
        query.whereEqualTo("Active", true);
        Task<Integer> task = query.countInBackground();

        try {
            task.waitForCompletion();
            int count = task.isFaulted() ? 0 : task.getResult();
            has = count > 0;
        } catch (InterruptedException e) {
            Log.e(TAG, "hasCategory: "+e.getMessage() );
        }

        return has;
    }

    /**
     * Active children of id, ordered by Position. The list is empty if the query fails or the wait
     * is interrupted.
     */
    public static ArrayList<ParseObject> searchVerticalCategory (String id){
        ArrayList<ParseObject> results = new ArrayList<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
        query.whereEqualTo("Father",ParseObject.createWithoutData("Verticales", id));
        query.whereEqualTo("Active", true);
        query.orderByAscending("Position");
        Task<List<ParseObject>> task = query.findInBackground();
        try {
            task.waitForCompletion();
            if (!task.isFaulted()) results.addAll(task.getResult());
        } catch (InterruptedException e) {
            Log.e(TAG, "searchVerticalCategory: "+e.getMessage() );
        }

        return results;
    }

    /**
     * Walks up the Father chain, one query per level. Only nodes with a Father are collected, so
     * the root is excluded. A level that can't be read ends the walk.
     */
    public static ArrayList<ParseObject> searchSubCategorysFromJob (ParseObject subVertical){
        ArrayList<ParseObject> categorys = new ArrayList<>();
        boolean hasFather = true;
        while (hasFather){
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
            query.selectKeys(Arrays.asList("Type", "DefaultTitle", "Father.objectId"));
            // Including Father returns its pointer with the result, so the next level needs no
            // extra fetch.
            query.include("Father");
            query.whereEqualTo("objectId",subVertical.getObjectId());
            Task<ParseObject> task = query.getFirstInBackground();
            try {
                task.waitForCompletion();
                ParseObject result = task.getResult();
                if (result != null && result.getParseObject("Father") != null){
                    categorys.add(result);
                    subVertical = result.getParseObject("Father");
                }else {
                    hasFather = false;
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "querySubCategorys: "+e.getMessage() );
            }
        }

        // Nodes were gathered from the start node upward. Reversing puts the top-most level first.
        Collections.reverse(categorys);

        return categorys;
    }

}
