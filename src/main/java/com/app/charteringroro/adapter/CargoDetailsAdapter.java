/*
 * Shows each Orderitem cargo entry as a row inflated from cargo_details_adapter. The holder looks
 * up its views once, and bindData fills them from the item at the bound position. Taps are passed,
 * with the holder's adapter position, to the ProductClickListner given through setOnClickListener.
 * An empty list still counts as one row, which bindData leaves as inflated. The dimension and
 * weight rows are hidden when the stored ship id is "2".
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
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.quotationDetails.Orderitem;

import java.util.List;

public class CargoDetailsAdapter extends RecyclerView.Adapter<CargoDetailsAdapter.MainViewHolder> {
    ProductClickListner clickListener;
    FragmentActivity activity;
    private List<Orderitem> data;
    private Context mContext;

    public CargoDetailsAdapter(Context mContext, List<Orderitem> list) {
        this.data = list;
        this.mContext = mContext;
    }

    @Override
    public CargoDetailsAdapter.MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CargoDetailsAdapter.MainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cargo_details_adapter, viewGroup, false));
    }

    /**
     * onClick calls whatever listener is stored here, so set it before rows can be tapped.
     */
    public void setOnClickListener(ProductClickListner productClickListner) {
        this.clickListener = productClickListner;
    }

    @Override
    public void onBindViewHolder(CargoDetailsAdapter.MainViewHolder mainViewHolder, int i) {
        mainViewHolder.bindData(mainViewHolder, i);
    }

    @Override
    public int getItemCount() {
        // With an empty list one row is still reported, so the layout appears once; bindData sees
        // size 0 and fills nothing.
        if (this.data.size() > 0) {
            return this.data.size();
        }
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatTextView tvDataPackages;
        private final AppCompatTextView tvQuantity;
        private final AppCompatTextView tvDimensions;
        private final AppCompatTextView tvWeight;
        private final AppCompatTextView tvDescrption;
        private final LinearLayout llWeight;
        private final LinearLayout llDimensions;

        public MainViewHolder(View view) {
            super(view);
            this.tvDataPackages = view.findViewById(R.id.tvDataPackages);
            this.tvQuantity = view.findViewById(R.id.tvQuantity);
            this.tvDimensions = view.findViewById(R.id.tvDimensions);
            this.tvWeight = view.findViewById(R.id.tvWeight);
            this.tvDescrption = view.findViewById(R.id.tvDescrption);
            this.llWeight =        view.findViewById(R.id.llWeight);
            this.llDimensions =    view.findViewById(R.id.llDimensions);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(CargoDetailsAdapter.MainViewHolder holder, final int position) {
            // This guard matters only for the single placeholder row that getItemCount reports for
            // an empty list.
            if (data.size() > 0) {
                try {
                    holder.tvDataPackages.setText( data.get(position).getName());
                    holder.tvQuantity.setText(data.get(position).getQuantity());
                    // The parts are joined as length*width*height[unit], so 2, 3, 4 and "m" give
                    // "2*3*4[m]"; weight follows the same pattern, e.g. 10 and "kg" give "10[kg]".
                    holder.tvDimensions.setText(data.get(position).getLength() +"*"+data.get(position).getWidth() +"*"+data.get(position).getHeight()+
                            "["+data.get(position).getUnit()+"]");
                    holder.tvWeight.setText(data.get(position).getWeight()+"["+data .get(position).getWeightUnit()+"]");
                    holder.tvDescrption.setText(data.get(position).getDescription());
                    // The preference is read on every bind, and the two rows are only ever set to
                    // GONE here. Any exception while filling, including one from this lookup, is
                    // swallowed and stops the rest of the row from being filled.
                    if(ObjectFactory.getInstance().getAppPreference(mContext).getShipId().getId().equals("2")){
                        llDimensions.setVisibility(View.GONE);
                        llWeight.setVisibility(View.GONE);
                    }
                }catch (Exception ignored){}
            }
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // getAdapterPosition gives the holder's current position, which is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                clickListener.onClicked(getAdapterPosition(), v);
            }
        }
    }

    /**
     * Callback that receives the tapped row's position and its view.
     */
    public interface ProductClickListner {
        void onClicked(int position, View view);
    }
}
