/*
 * Binds a list of Theme items to cards in a RecyclerView, each card showing the theme's name and
 * an image loaded through PicassoTrustAll with loading and error placeholders. updateList replaces
 * the whole list and refreshes the view. Taps are forwarded with the item's position to an
 * optional OnTapListener. Each card plays a bounce-in animation the first time its position is
 * reached while scrolling forward.
 */
package com.midenix.theme.utils;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.midenix.theme.wood.R;

import java.util.ArrayList;

public class TopThemesAdapter extends RecyclerView.Adapter<TopThemesAdapter.ViewHolder> {

    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    private Context context;

    /**
     * Owned by the adapter: updateList copies the items in, so later changes to the caller's list
     * do not show here.
     */
    private final ArrayList<Theme> themeList;
    public OnTapListener onTapListener;

    public TopThemesAdapter(Context context) {
        this.themeList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.topthemes_list_item, null);
        return new ViewHolder(v, i);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position is captured at bind time, and a null onTapListener makes the tap a no-op.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTapListener != null)
                    onTapListener.onTapView(position);
            }
        });

        Theme item = themeList.get(position);
        holder.title.setText(item.getName());

        PicassoTrustAll.getInstance(context)
                .load(item.getImage())
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_error_loading)
                .into(holder.imageView);

        setAnimation(holder.cardView, position);
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            YoYo.with(Techniques.BounceInUp)
                    .duration(1000)
                    .playOn(viewToAnimate);
            lastPosition = position;
        }
    }

    /**
     * Clears before adding, so the adapter ends up with exactly the given items;
     * notifyDataSetChanged then rebinds every visible card.
     */
    public void updateList(ArrayList<Theme> list) {
        themeList.clear();
        themeList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        TextView title;

        public ViewHolder(View v, int i) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardview);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            title = (TextView) v.findViewById(R.id.txtTitle);
        }
    }
}
