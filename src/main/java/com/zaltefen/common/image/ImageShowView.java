/*
 * Shows image URLs as swipeable full-screen pages, with a white "current/total" counter centred at
 * the bottom. A tap on a page passes from the adapter's page view, through the pager's listener,
 * to this view's listener, and then to the listener set from outside. bindImages appends URLs to
 * the adapter's list, sets the counter for the start case, and scrolls to the requested index.
 * After that, onPageSelected keeps the counter in step. The counter's total is read from the
 * adapter's own list, which getUrls returns directly rather than as a copy.
 */
package com.zaltefen.common.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltefen.common.R;

import java.util.ArrayList;

@SuppressWarnings("all")
public class ImageShowView extends RelativeLayout {
    private TextView indicator;
    private ImagePager pager;
    private ImageClickListener clickListener;

    public ImageShowView(Context context) {
        this(context, null);
    }

    public void setImageSrcClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.common_colorTextDark);
        // dp1 is the pixel size of one dp, truncated to an int. At density 2.0, dp1 is 2, so the
        // 15 dp bottom margin below becomes 30 px. At density 1.5, the cast makes dp1 1, giving 15
        // px.
        int dp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        pager = new ImagePager(context);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so selecting position 2 of 5 URLs shows "3/5".
                indicator.setText((position + 1) + "/" + pager.getUrls().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setListener(new ImageClickListener() {
            @Override
            public void onImageClick(String imageUrl, int index) {
                // The outer listener may be set after construction or never, so it is looked up at
                // tap time and checked for null.
                if (clickListener != null) {
                    clickListener.onImageClick(imageUrl, index);
                }
            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(pager, lp);

        indicator = new TextView(context);
        LayoutParams indicatorLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLP.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        indicatorLP.addRule(CENTER_HORIZONTAL, TRUE);
        indicatorLP.bottomMargin = dp1 * 15;
        indicator.setTextColor(Color.WHITE);
        addView(indicator, indicatorLP);
    }

    public void bindImages(ArrayList<String> imageUrl, int index) {
        // The URLs are appended to whatever the adapter already holds. A second call therefore
        // adds to the pages and raises the total, rather than replacing them.
        pager.setImages(imageUrl);
        ArrayList<String> realImageUrl = pager.getUrls();
        if (realImageUrl.isEmpty()) {
            indicator.setText("0");
        } else if (index == 0) {
            indicator.setText("1/" + realImageUrl.size());
        }
        // The jump to the start index is animated because smoothScroll is true.
        pager.setCurrentItem(index, true);
    }

    public interface ImageClickListener {
        void onImageClick(String imageUrl, int index);
    }

    private class ImagePager extends ViewPager {
        ImageClickListener listener;
        ImagePagerAdapter adapter;

        public ImagePager(Context context) {
            this(context, null);
        }

        public void setListener(ImageClickListener listener) {
            this.listener = listener;
        }

        public ArrayList<String> getUrls() {
            // This returns the adapter's live list, so callers see later additions and any change
            // they make reaches the adapter.
            return adapter.getUrls();
        }

        public ImagePager(Context context, AttributeSet attrs) {
            super(context, attrs);
            adapter = new ImagePagerAdapter();
            adapter.setListener(new ImageClickListener() {
                @Override
                public void onImageClick(String imageUrl, int index) {
                    if (listener != null) {
                        listener.onImageClick(imageUrl, index);
                    }
                }
            });
            setAdapter(adapter);
        }

        public void setImages(ArrayList<String> imageUrl) {
            adapter.addUrls(imageUrl);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * URLs in page order. Its size is the page count.
         */
        ArrayList<String> urls = new ArrayList<>();
        /**
         * Holds page views removed by destroyItem so that instantiateItem can reuse them instead
         * of creating new ones.
         */
        private ArrayList<XImageView> recycledViews = new ArrayList<XImageView>();
        private ImageClickListener listener;

        public void setListener(ImageClickListener listener) {
            this.listener = listener;
        }

        public void addUrls(ArrayList<String> imageUrl) {
            urls.addAll(imageUrl);
            // Tells the ViewPager to read getCount again and rebuild its pages for the longer
            // list.
            notifyDataSetChanged();
        }

        public ArrayList<String> getUrls() {
            return urls;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the XImageView itself, so a view matches its object only
            // by identity.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // The view is detached and then pooled, and the next instantiateItem takes it from the
            // pool.
            this.recycledViews.add((XImageView) object);
        }

        public int getCount() {
            return this.urls.size();
        }

        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = this.urls.get(position);
            XImageView imageView;
            if (!this.recycledViews.isEmpty()) {
                // The oldest pooled view is reused. Its image is replaced by the loadImage call
                // below.
                imageView = this.recycledViews.remove(0);
            } else {
                imageView = new XImageView(container.getContext());
                // Only newly created views get layout params. Pooled views keep the ones they were
                // given when first made.
                ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                imageView.setLayoutParams(lp);
            }
            // Set on every bind so a recycled view reports its current page
            imageView.setRealViewOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(url, position);
                    }
                }
            });
            imageView.loadImage(url);
            container.addView(imageView);
            return imageView;
        }
    }
}
