/*
 * Binds the wallpaper titles and URLs from WallpaperActivity to grid cards, and sets the device
 * wallpaper when a card's button is tapped. Positions 0 and 1 are empty placeholder items. So each
 * card at position p reads index p - 2 of the title and url lists, and the item count is the list
 * size plus two. Thumbnails load with Picasso into the card's image view, with a progress and an
 * error indicator. A tap loads the full image into the shared setTarget, which sets the wallpaper
 * on a background thread and reports progress and results in snackbars on the given coordinator
 * layout.
 */
package com.midenix.theme.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midenix.theme.wood.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_NORMAL = 1;
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private Context context;
    private CoordinatorLayout coordinatorLayout;

    public WallpaperRecyclerAdapter(Context context, ArrayList<String> title, ArrayList<String> url,
                                    CoordinatorLayout coordinatorLayout) {
        this.context = context;
        // Keeps references to the caller's lists, not copies, so later changes to them show after
        // notifyDataSetChanged.
        this.title = title;
        this.url = url;
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);
                holder = new EmptyViewHolder(v);
                break;
            case VIEW_TYPE_NORMAL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wallpaper, parent, false);
                holder = new NormalViewHolder(v);
                break;
            // Not reached while getItemViewType returns only the two types above.
            default:
                holder = null;
        }
        return holder;
    }

    /**
     * One target shared by every card. It is held in a field so it stays strongly referenced
     * during the load, since Picasso keeps targets only weakly.
     */
    private final Target setTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // setBitmap does file and system work, so it runs on a new thread rather than in this
            // main-thread callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WallpaperManager wm = WallpaperManager.getInstance(context);
                    try {
                        wm.setBitmap(bitmap);
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, R.string.setting_wallpaper_finished, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
                        snackbar.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed set reuses the failure snackbar. The null drawable is not read
                        // there.
                        onBitmapFailed(null);
                    }
                }
            }).start();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, R.string.wallpaper_error, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
            snackbar.show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Called as the full-size load starts, telling the user the wallpaper is being set.
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, R.string.setting_wallpaper, Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
            snackbar.show();
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL:
                final NormalViewHolder viewHolder = (NormalViewHolder) holder;
                // Cards start at position 2. With three titles the count is 5, and positions 2, 3
                // and 4 read indexes 0, 1 and 2.
                viewHolder.title.setText(title.get(position - 2));
                // Reset on every bind, because recycled holders may still show the previous card's
                // error icon or hidden spinner.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.error.setVisibility(View.INVISIBLE);
                // Thumbnails are scaled and cropped to 512 by 512 pixels, and noFade shows them
                // without Picasso's fade-in.
                Picasso.with(context)
                        .load(url.get(position - 2))
                        .resize(512, 512)
                        .centerCrop()
                        .noFade()
                        .into(viewHolder.icon, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.error.setVisibility(View.INVISIBLE);
                                // findViewById yields null if the card layout lacks this view, so
                                // the spinner is only hidden when present.
                                if (viewHolder.progressBar != null) {
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError() {
                                viewHolder.error.setVisibility(View.VISIBLE);
                                viewHolder.error.setImageDrawable(ContextCompat.getDrawable(context,
                                        R.drawable.ic_no_connection));
                                if (viewHolder.progressBar != null) {
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                // Loads the full-size image, without the thumbnail's resizing, into setTarget.
                viewHolder.setWallpaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context)
                                .load(url.get(position - 2))
                                .into(setTarget);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items for the placeholders, so an empty list still shows both.
        return title.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == 1 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    /**
     * Holds a placeholder view that onBindViewHolder leaves untouched.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView title;
        ImageView icon;
        ImageView error;
        ImageView setWallpaper;
        ProgressBar progressBar;

        /**
         * Looks up each card view once, so binding doesn't repeat findViewById.
         */
        public NormalViewHolder(View v) {
            super(v);
            this.v = v;
            title = (TextView) v.findViewById(R.id.card_wallpaper_title);
            icon = (ImageView) v.findViewById(R.id.card_wallpaper_image);
            error = (ImageView) v.findViewById(R.id.card_wallpaper_error);
            setWallpaper = (ImageView) v.findViewById(R.id.card_set_wallpaper);
            progressBar = (ProgressBar) v.findViewById(R.id.card_wallpaper_progress);
        }
    }
}
