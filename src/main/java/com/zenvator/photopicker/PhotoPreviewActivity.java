/*
 * Shows a swipeable full-screen gallery of the image paths passed in its starting Intent.
 * initViews finds the ViewPager, initData reads the extras, installs ImagePagerAdapter and jumps
 * to the requested page, and initEvents keeps the title in step with the page. The adapter and
 * updateTitle both read the images list, so it must be filled before the adapter is set. Tapping
 * any page finishes the activity.
 */
package com.zenvator.photopicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看，点击图片返回
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * PhotoPreviewIntent writes its extras under these same keys, so renaming a key on one side
     * alone breaks the hand-off.
     */
    public static final String EXTRA_IMAGES = "preview_images";
    public static final String EXTRA_INDEX = "preview_index";
    public static final String EXTRA_SHOW_INDICATOR = "preview_show_indicator";

    private ViewPager viewPager;
    private List<String> images;
    private boolean showIndicator;

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // A missing list becomes an empty one, so the adapter reports zero pages and updateTitle
        // shows an empty title instead of failing.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) images = new ArrayList<>();
        showIndicator = getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, false);
        viewPager.setAdapter(new ImagePagerAdapter());
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        viewPager.setCurrentItem(index);
        // The first page gets its title here, because the page listener is only added later in
        // initEvents.
        updateTitle(index);
    }

    @Override
    protected void initEvents() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
    }

    private void updateTitle(int position) {
        // With the indicator on, the title is one-based: position 2 of 5 images reads "3/5". With
        // the indicator off, or with no images, the title is an empty string.
        showTitle(showIndicator && !images.isEmpty() ? (position + 1) + "/" + images.size() : "", true);
    }

    /**
     * Each page is a fresh ImageView that also serves as its own key object, which is why
     * isViewFromObject compares by identity and destroyItem casts the key back to a View.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BitmapUtils.displayImageSized(imageView, images.get(position), R.drawable.yb_default_picture,
                    R.drawable.yb_default_picture_err);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
