/*
 * Pages through four fixed preview drawables in a pager, inflating one image page per position on
 * demand and removing it when the pager destroys it. Tapping any page but the last opens a preview
 * screen for that drawable, while tapping the last opens the top-themes list instead.
 * getNextItemPosition lets a caller step through the pages in a loop.
 */
package com.midenix.theme.utils;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midenix.theme.template.MainActivity;
import com.midenix.theme.template.ThemePreviewActivity;
import com.midenix.theme.template.TopThemesActivity;
import com.midenix.theme.wood.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends PagerAdapter {
    private MainActivity mainActivity;
    /**
     * Holds only live pages: each view is added in instantiateItem and removed again in
     * destroyItem.
     */
    private List<View> mViews = new ArrayList<View>();
    private final int[] PREVIEWS = new int[]{R.drawable.theme_preview1, R.drawable.theme_preview2, R.drawable.theme_preview3, R.drawable.theme_preview4};

    public PreviewAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return PREVIEWS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough here.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mViews.remove(object);
        container.removeView((View) object);
    }

    public int getNextItemPosition(int position){
        // Wraps to the first page after the last; with four previews, position 3 gives (3 + 1) % 4
        // = 0.
        return (position + 1) % getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = LayoutInflater.from(mainActivity).inflate(R.layout.item_page, null);
        ImageView image = (ImageView) v.findViewById(R.id.page_item_img);
        image.setImageResource(PREVIEWS[position]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last preview acts as a link to the full list rather than a preview of its
                // own; with four entries, only position 3 opens TopThemesActivity.
                if (position != getCount() - 1) {
                    //主题界面
                    Intent intent = new Intent(mainActivity, ThemePreviewActivity.class);
                    intent.putExtra(ThemePreviewActivity.DRAWABLE_ID, PREVIEWS[position]);
                    mainActivity.startActivity(intent);
                } else {
                    //主题列表
                    mainActivity.startActivity(new Intent(mainActivity, TopThemesActivity.class));
                }
            }
        });

        mViews.add(v);
        container.addView(v);
        return v;
    }
}
