/*
 * Lists quotation history entries in rows from quotation_history_adapter, showing each entry's
 * registration number, destination, status and creation date. bindData copies these fields from
 * the item at the bound position and reformats the date. An empty list still counts as one row,
 * which stays as inflated. Taps are passed, with the adapter position, to the ProductClickListner
 * set through setOnClickListener.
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
import com.app.charteringroro.model.quotationHistory.Datum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuotationHistoryAdapter extends RecyclerView.Adapter<QuotationHistoryAdapter.MainViewHolder> {
    ProductClickListner clickListener;
    FragmentActivity activity;
    private List<Datum> data;
    private Context mContext;

    public QuotationHistoryAdapter(Context mContext, List<Datum> list) {
        this.data = list;
        this.mContext = mContext;
    }

    @Override
    public QuotationHistoryAdapter.MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuotationHistoryAdapter.MainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quotation_history_adapter, viewGroup, false));
    }

    public void setOnClickListener(ProductClickListner productClickListner) {
        this.clickListener = productClickListner;
    }

    @Override
    public void onBindViewHolder(QuotationHistoryAdapter.MainViewHolder mainViewHolder, int i) {
        mainViewHolder.bindData(mainViewHolder, i);
    }

    @Override
    public int getItemCount() {
        // One row is reported for an empty list, so the layout appears once; bindData skips
        // filling it.
        if (this.data.size() > 0) {
            return this.data.size();
        }
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatTextView tvOrderid;
        private final AppCompatTextView tvDate;
        private final AppCompatTextView tvStatus;
        private final AppCompatTextView tvDestination;
        private final LinearLayout llOrders;


        public MainViewHolder(View view) {
            super(view);
            this.tvOrderid = view.findViewById(R.id.tvOrderId);
            this.tvDate =    view.findViewById(R.id.tvDate);
            this.tvStatus = view.findViewById(R.id.tvStatus);
            this.tvDestination = view.findViewById(R.id.tvDestination);
            this.llOrders = view.findViewById(R.id.llOrders);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(QuotationHistoryAdapter.MainViewHolder holder, final int position) {
            if (data.size() > 0) {
                try {
                    // Any exception in the text fields is silently dropped and stops the remaining
                    // fields, including the date, from being set.
                    holder.tvOrderid.setText(data.get(position).getOrderRegNo());
                    holder.tvDestination.setText(data.get(position).getDestination());
                    holder.tvStatus.setText(data.get(position).getStatus());
                    try {
                        // DateFormat.parse(String) reads from the start and ignores trailing text,
                        // so createdOn only has to begin with yyyy-MM-dd; a value with a time
                        // after it still parses.
                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        // Output is a two-digit day, the full month name in the default locale, a
                        // comma with no space, then the year.
                        DateFormat formatter = new SimpleDateFormat("dd MMMM,yyyy");
                        Date d = f.parse(data.get(position).getCreatedOn());
                        // The three leading spaces are part of the displayed text.
                        holder.tvDate.setText("   "+formatter.format(d));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // The position passed on is the holder's current one, which may be NO_POSITION
                // (-1) while the row is being removed.
                clickListener.onClicked(getAdapterPosition(), v);
            }
        }
    }

    public interface ProductClickListner {
        void onClicked(int position, View view);
    }
}
