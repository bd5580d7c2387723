/*
 * Renders a chat conversation as a list, choosing one of four row layouts by whether a message is
 * the user's own and whether it carries an image. getItemViewType classifies each message,
 * onCreateViewHolder inflates the matching layout into a typed holder, and onBindViewHolder casts
 * that holder back to fill its text, hour, image and read ticks. The adapter keeps the list it is
 * given rather than a copy, so whoever changes that list must also notify the adapter. Every
 * holder shares a base that forwards row taps to a listener installed on each bind, and that
 * listener opens the image viewer only for image messages.
 */
package es.jalberen.jobinapp.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.image.ImageActivity;
import es.jalberen.jobinapp.mvp.model.ChatConversationObject;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;

import java.util.ArrayList;

public class AdapterConversation extends RecyclerView.Adapter<AdapterConversation.MainViewHolder> {

    private Context mContext;
    /**
     * Messages in display order, read by index on every call; its size is the item count.
     */
    private ArrayList<ChatConversationObject> listChatMessages;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from each other.
     */
    private final int TYPE_ME = 1;
    private final int  TYPE_ME_PHOTO = 2;
    private final int  TYPE_OTHER = 3;
    private final int  TYPE_OTHER_PHOTO = 4;


    public AdapterConversation(Context context, ArrayList<ChatConversationObject> listChatMessages) {

        this.mContext = context;
        this.listChatMessages = listChatMessages;

    }

    @Override
    public int getItemCount() {
        return listChatMessages.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // TYPE_OTHER_PHOTO has no case of its own: it and any other code fall to the default
        // branch and get an other-photo holder.
        switch (viewType){

            case TYPE_ME:
                return new  ViewHolderMe(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_me, parent, false));
            case TYPE_ME_PHOTO:
                return new ViewHolderMePhoto(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_me_photo, parent, false));
            case TYPE_OTHER:
                return new ViewHolderOther(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_other, parent, false));
            default:
                return new ViewHolderOtherPhoto(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_other_photo, parent, false));

        }
    }

    @Override
    public int getItemViewType(int position) {

        // A message counts as a photo message whenever getImageConversation is non-null, even if
        // its text is also set. For example isMe true with no image gives TYPE_ME (1), and isMe
        // false with an image gives TYPE_OTHER_PHOTO (4).
        if(listChatMessages.get(position).getIsMe()){
            if (listChatMessages.get(position).getImageConversation() == null){
                return TYPE_ME;
            }
            return TYPE_ME_PHOTO;
        }else {
            if (listChatMessages.get(position).getImageConversation() == null){
                return TYPE_OTHER;
            }

            return TYPE_OTHER_PHOTO;
        }
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        // The typeface is built from the asset on every bind and applied to the message and hour
        // labels of whichever layout is bound.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

        // The holder's view type is the code getItemViewType returned for this position, so each
        // cast below matches the holder onCreateViewHolder created.
        switch (holder.getItemViewType()) {
            case TYPE_ME:
                final ViewHolderMe viewHolderMe = (ViewHolderMe) holder;
                viewHolderMe.tvTextMe.setTypeface(font);
                viewHolderMe.tvDateMe.setTypeface(font);
                // The message is parsed as HTML, so tags in it render as formatting rather than
                // text; the R.string.space resource is appended after it.
                viewHolderMe.tvTextMe.setText(Html.fromHtml(listChatMessages.get(position).getMessage() + mContext.getString(R.string.space)));
                viewHolderMe.tvDateMe.setText(listChatMessages.get(position).getMessageHour());

                // The read flag picks the double tick with the wider dimension, otherwise the
                // single tick with the narrower one. Height and width are set in both branches
                // because holders are recycled, and a row that last showed a double tick must be
                // reset.
                if (listChatMessages.get(position).getIsRead()){

                    Picasso.get().load(R.drawable.ic_tick_double).into(viewHolderMe.imTick);
                    viewHolderMe.imTick.getLayoutParams().height =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_height);
                    viewHolderMe.imTick.getLayoutParams().width =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_width_double);

                }else {

                    Picasso.get().load(R.drawable.ic_tick).into(viewHolderMe.imTick);
                    viewHolderMe.imTick.getLayoutParams().height =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_height);
                    viewHolderMe.imTick.getLayoutParams().width =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_width_simple);

                }

                // A long press copies the label's displayed text, with HTML tags already removed
                // by parsing, to the clipboard as plain text and shows a toast. Returning false
                // reports the long click as not consumed.
                viewHolderMe.tvTextMe.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", viewHolderMe.tvTextMe.getText().toString());
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(mContext, "Texto copiado al portapapeles", Toast.LENGTH_LONG).show();

                        return false;
                    }
                });

                break;
            case TYPE_ME_PHOTO:
                final ViewHolderMePhoto viewHolderMePhoto = (ViewHolderMePhoto) holder;
                viewHolderMePhoto.tvDateMePhoto.setTypeface(font);
                // Photo rows have no text label: only the image reference, loaded by Picasso, and
                // the hour are shown.
                Picasso.get().load(listChatMessages.get(position).getImageConversation()).into(viewHolderMePhoto.imMe);
                viewHolderMePhoto.tvDateMePhoto.setText(listChatMessages.get(position).getMessageHour());

                // The same read-tick sizing as text rows, applied to the photo row's tick view.
                if (listChatMessages.get(position).getIsRead()){

                    Picasso.get().load(R.drawable.ic_tick_double).into(viewHolderMePhoto.imTickPhoto);
                    viewHolderMePhoto.imTickPhoto.getLayoutParams().height =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_height);
                    viewHolderMePhoto.imTickPhoto.getLayoutParams().width =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_width_double);

                }else {

                    Picasso.get().load(R.drawable.ic_tick).into(viewHolderMePhoto.imTickPhoto);
                    viewHolderMePhoto.imTickPhoto.getLayoutParams().height =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_height);
                    viewHolderMePhoto.imTickPhoto.getLayoutParams().width =  (int) mContext.getResources().getDimension(R.dimen.tick_conversation_width_simple);

                }

                break;
            case TYPE_OTHER:
                final ViewHolderOther viewHolderOther = (ViewHolderOther) holder;
                viewHolderOther.tvTextOther.setTypeface(font);
                viewHolderOther.tvDateOther.setTypeface(font);
                viewHolderOther.tvTextOther.setText(Html.fromHtml(listChatMessages.get(position).getMessage() + mContext.getString(R.string.space)));
                viewHolderOther.tvDateOther.setText(listChatMessages.get(position).getMessageHour());

                // The same copy-on-long-press behaviour as the user's own text rows, reading from
                // the other-side label.
                viewHolderOther.tvTextOther.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", viewHolderOther.tvTextOther.getText().toString());
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(mContext, "Texto copiado al portapapeles", Toast.LENGTH_LONG).show();

                        return false;
                    }
                });

                break;
            // Photo rows from the other side show no read tick.
            case TYPE_OTHER_PHOTO:
                final ViewHolderOtherPhoto viewHolderOtherPhoto = (ViewHolderOtherPhoto) holder;
                viewHolderOtherPhoto.tvDateOtherPhoto.setTypeface(font);
                Picasso.get().load(listChatMessages.get(position).getImageConversation()).into(viewHolderOtherPhoto.imOther);
                viewHolderOtherPhoto.tvDateOtherPhoto.setText(listChatMessages.get(position).getMessageHour());

                break;
        }

        // A new listener replaces the old one on every bind. Its position argument is taken from
        // getAdapterPosition when the row is tapped, not from the bound position. Only image
        // messages react: the image reference is wrapped in a one-element list and sent under
        // "URL" to ImageActivity.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (listChatMessages.get(position).getImageConversation() != null){

                    ArrayList<String> listImages = new ArrayList<>();
                    listImages.add(listChatMessages.get(position).getImageConversation());
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    intent.putExtra("URL", listImages);
                    mContext.startActivity(intent);

                }
            }
        });
    }


    /**
     * Base holder for all four row types: it registers itself as the click listener of the whole
     * row and forwards each tap with the current adapter position. setClickListener must run
     * before any tap, and onBindViewHolder calls it for every holder.
     */
    class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ItemClickListener clickListener;

        MainViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition());
        }

    }



    /**
     * Holder for the user's own text messages, caching the text, hour and tick views once when the
     * row is inflated.
     */
    private class ViewHolderMe extends MainViewHolder{

        private TextView tvTextMe, tvDateMe;
        private ImageView imTick;

        ViewHolderMe(View itemView) {
            super(itemView);

            tvTextMe =  itemView.findViewById(R.id.tvTextMe);
            tvDateMe= itemView.findViewById(R.id.tvDateMe);
            imTick = itemView.findViewById(R.id.imTick);
        }
    }


    /**
     * Holder for the user's own image messages: the image, hour and tick views.
     */
    private class ViewHolderMePhoto extends  MainViewHolder{

        private ImageView imMe;
        private TextView tvDateMePhoto;
        private ImageView imTickPhoto;

        ViewHolderMePhoto(View itemView) {
            super(itemView);

            imMe =  itemView.findViewById(R.id.imMe);
            tvDateMePhoto= itemView.findViewById(R.id.tvDateMePhoto);
            imTickPhoto = itemView.findViewById(R.id.imTickPhoto);

        }
    }


    /**
     * Holder for text messages from the other side, which has no tick view.
     */
    private class  ViewHolderOther extends MainViewHolder{

        private TextView tvTextOther, tvDateOther;

        ViewHolderOther(View itemView) {
            super(itemView);

            tvTextOther =  itemView.findViewById(R.id.tvTextOther);
            tvDateOther= itemView.findViewById(R.id.tvDateOther);

        }
    }


    /**
     * Holder for image messages from the other side: the image and hour only.
     */
    private class  ViewHolderOtherPhoto extends MainViewHolder{

        private ImageView imOther;
        private TextView tvDateOtherPhoto;

        ViewHolderOtherPhoto(View itemView) {
            super(itemView);

            imOther =  itemView.findViewById(R.id.imOther);
            tvDateOtherPhoto= itemView.findViewById(R.id.tvDateOtherPhoto);

        }
    }


}
