/*
 * Lists the user's chats, one list_item_chat_main row per ChatMainObject. getView builds a row and
 * its ViewHolder, with fonts applied, only when no recycled view is passed in, and stores the
 * holder in the row's tag. Each call then sets the level ring and medal, jober picture, name,
 * time, last message, job title and unread marker for that position. Each of these is set on every
 * path, so a recycled row never keeps state from the chat it showed before.
 */
package es.jalberen.jobinapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.ChatMainObject;
import es.jalberen.jobinapp.resources.Utils;

import java.util.ArrayList;

/*
    Listado de los chats disponibles
 */

public class AdapterListChatMain extends BaseAdapter
{
    /**
     * Used to inflate rows, load fonts and fetch drawables for the level ring.
     */
    private Context mContext;

    // Contenido -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private ArrayList<ChatMainObject> listChats;

    // Constructor -----------------------------------------------------------------------------------------------------------------------------------------------------------------

    public AdapterListChatMain(Context context, ArrayList<ChatMainObject> listChats)
    {
        this.mContext = context;
        // Kept by reference; getCount and getView read the caller's current list.
        this.listChats = listChats;
    }

    // Overrides -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getCount()
    {
        return listChats.size();
    }

    @Override
    public ChatMainObject getItem(int position)
    {
        return listChats.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0, so the id cannot tell chats apart.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        final ViewHolder holder;

        // A null view means no row can be reused, so one is inflated and its holder built;
        // otherwise the holder comes from the view's tag.
        if(v == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inflater.inflate(R.layout.list_item_chat_main, parent, false);

            holder = new ViewHolder();

            holder.contImage = v.findViewById(R.id.contImage);

            holder.imJober = v.findViewById(R.id.imJober);
            holder.imMedal = v.findViewById(R.id.imMedal);

            holder.tvName = v.findViewById(R.id.tvName);
            holder.tvDate = v.findViewById(R.id.tvDate);
            holder.tvMessage = v.findViewById(R.id.tvMessage);
            holder.tvTitle = v.findViewById(R.id.tvTitle);

            holder.imNotification = v.findViewById(R.id.imNotification);

            // The typefaces are applied once when the row is built, and recycled rows keep them.
            Typeface hurmeBold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
            holder.tvName.setTypeface(hurmeBold);

            Typeface hurme = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

            holder.tvDate.setTypeface(hurme);
            holder.tvMessage.setTypeface(hurme);
            holder.tvTitle.setTypeface(hurme);

            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        // Level 2 gives a silver ring and medal and level 3 gives gold. Any other level, such as
        // 1, clears the ring and hides the medal.
        switch(listChats.get(position).getJoberLevel())
        {
            case 2:
                holder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_silver));
                Picasso.get().load(R.drawable.ic_medal_silver).into(holder.imMedal);
                holder.imMedal.setVisibility(View.VISIBLE);

                break;

            case 3:
                holder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_gold));

                Picasso.get().load(R.drawable.ic_medal_gold).into(holder.imMedal);
                holder.imMedal.setVisibility(View.VISIBLE);

                break;

            default:
                holder.contImage.setBackground(null);
                holder.imMedal.setVisibility(View.GONE);
                
                break;
        }

        // A chat without a jober picture gets the default one, so a reused row keeps no other.
        if(listChats.get(position).getJoberImage() != null)
            Picasso.get().load(listChats.get(position).getJoberImage()).into(holder.imJober);
        else
            Picasso.get().load(R.drawable.ic_jober_default).into(holder.imJober);

        holder.tvName.setText(listChats.get(position).getJoberName());
        holder.tvDate.setText(listChats.get(position).getHourMessage());
        holder.tvMessage.setText(listChats.get(position).getMessageLast());
        holder.tvTitle.setText(listChats.get(position).getJobTitle());

        // The marker shows only while the chat has unread messages and is hidden otherwise, so a
        // reused row does not keep an old marker.
        if(listChats.get(position).getMessagesNotRead())
            holder.imNotification.setVisibility(View.VISIBLE);
        else
            holder.imNotification.setVisibility(View.GONE);

        return v;
    }

    // View Holders ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    private static class ViewHolder
    {
        /**
         * Circle behind the jober's picture; its background shows the level.
         */
        private RelativeLayout contImage;

        private ImageView imJober;
        private ImageView imMedal;

        private TextView tvName;
        private TextView tvDate;
        private TextView tvMessage;
        private TextView tvTitle;

        private ImageView imNotification;
    }
}
