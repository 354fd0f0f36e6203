/*
 * Shows chat messages in rows from chat_recycler_adapter, each row holding two message blocks.
 * bindData chooses a block by the item's type, shows it and hides the other, then fills the
 * message text and a reformatted createdOn time. Taps on a row are passed, with its adapter
 * position, to the ProductClickListner set through setOnClickListener. The count is exactly the
 * list size, so an empty list shows no rows.
 */
package com.app.charteringroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.charteringroro.R;
import com.app.charteringroro.model.chatHistory.Datum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatHistoryRecyclerviewAdapter extends RecyclerView.Adapter<ChatHistoryRecyclerviewAdapter.MainViewHolder> {
    ProductClickListner clickListener;
    FragmentActivity activity;
    private List<Datum> data;
    private Context mContext;

    public ChatHistoryRecyclerviewAdapter(Context mContext, List<Datum> list) {
        this.data = list;
        this.mContext = mContext;
    }

    @Override
    public ChatHistoryRecyclerviewAdapter.MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChatHistoryRecyclerviewAdapter.MainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_recycler_adapter, viewGroup, false));
    }

    public void setOnClickListener(ProductClickListner productClickListner) {
        this.clickListener = productClickListner;
    }

    @Override
    public void onBindViewHolder(ChatHistoryRecyclerviewAdapter.MainViewHolder mainViewHolder, int i) {
        mainViewHolder.bindData(mainViewHolder, i);
    }

    @Override
    public int getItemCount() {
        // No placeholder row: the count equals the list size.
        return this.data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView tvYourMessage;
        private AppCompatTextView tvYourTime;

        private AppCompatTextView tvReplay;
        private AppCompatTextView tvReplayTime;
        private LinearLayout llReplay;
        private LinearLayout llYourChat;

        public MainViewHolder(View view) {
            super(view);
            this.tvYourMessage = view.findViewById(R.id.tvYourMessage);
            this.tvYourTime=view.findViewById(R.id.tvYourTime);

            this.tvReplay=view.findViewById(R.id.tvReplay);
            this.tvReplayTime=view.findViewById(R.id.tvReplayTime);

            this.llReplay = view.findViewById(R.id.llReplay);
            this.llYourChat = view.findViewById(R.id.llYourChat);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(ChatHistoryRecyclerviewAdapter.MainViewHolder holder, final int position) {
            try {
                // matches treats "0" as a regex that must cover the whole string, so only exactly
                // "0" picks this block. "00" or " 0" goes to the other branch, and a null type
                // throws and is caught by the outer catch.
                if(data.get(position).getType().matches("0")){
                    // Both blocks have their visibility set on every bind because holders are
                    // recycled; a block hidden for an earlier item would otherwise stay hidden.
                    holder.llYourChat.setVisibility(View.VISIBLE);
                    holder.llReplay.setVisibility(View.GONE);
                    holder.tvYourMessage.setText(data.get(position).getMessage());
                    try {
                        // createdOn is read as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMMM,yyyy
                        // hh:mm aa". The month name and the AM/PM marker follow the default
                        // locale.
                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        DateFormat formatter = new SimpleDateFormat("dd MMMM,yyyy hh:mm aa");
                        // If parsing fails, the stack trace is printed and the time view keeps its
                        // previous text, which in a recycled holder is the earlier item's time. A
                        // null createdOn throws NullPointerException, which skips to the outer
                        // catch.
                        Date d = f.parse(data.get(position).getCreatedOn());
                        String time=formatter.format(d);
                        holder.tvYourTime.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else {
                    holder.llYourChat.setVisibility(View.GONE);
                    holder.llReplay.setVisibility(View.VISIBLE);
                    try {
                        // Same input and output patterns as the type "0" branch, so both blocks
                        // show times in one format.
                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        DateFormat formatter = new SimpleDateFormat("dd MMMM,yyyy hh:mm aa");
                        Date d = f.parse(data.get(position).getCreatedOn());
                        String time=formatter.format(d);
                        holder.tvReplayTime.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The reply text is set even when the date fails to parse, because that
                    // ParseException is caught inside.
                    holder.tvReplay.setText(data.get(position).getMessage());
                }

            } catch (Exception e) {
                // Any other failure, such as a null type or index error, is printed and leaves the
                // row partly filled.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // The position may be NO_POSITION (-1) if the row is being removed when tapped.
                clickListener.onClicked(getAdapterPosition(), v);
            }
        }
    }

    public interface ProductClickListner {
        void onClicked(int position, View view);
    }
}
