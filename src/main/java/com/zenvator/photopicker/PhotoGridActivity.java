/*
 * Shows a grid of pictures passed in the intent and, in editable mode, lets the user remove them.
 * The pictures list is shared by the adapter, the preview click and the result. Each delete drops
 * the item, records its id and rewrites the activity result at once, so leaving the screen at any
 * point returns the current state. In read-only mode no result is set.
 */
package com.zenvator.photopicker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;

import java.util.ArrayList;

import app.picture.MedicalPicItem;

/**
 * 图片宫格："pictureList" 为图片列表，"type" 为 1 时可删除。删除后以 "pictureList" 返回剩下的图片，
 * 以 "deleteId" 返回被删图片的 id（逗号分隔，只含已有 id 的图片）。点击图片打开预览。
 */
public class PhotoGridActivity extends BaseActivity {

    private GridView gridView;
    private ArrayList<MedicalPicItem> pictures;
    /**
     * Ids of removed pictures that had one, in the order they were deleted.
     */
    private final ArrayList<String> deletedIds = new ArrayList<>();
    private boolean editable;
    private PictureGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_grid;
    }

    @Override
    protected void initViews() {
        gridView = findViewById(R.id.gridView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        showTitle("", true);
        editable = getIntent().getIntExtra("type", 0) == 1;
        pictures = (ArrayList<MedicalPicItem>) getIntent().getSerializableExtra("pictureList");
        // A missing extra becomes an empty list, so the grid and the result still work with no
        // pictures.
        if (pictures == null) pictures = new ArrayList<>();
        adapter = new PictureGridAdapter();
        gridView.setAdapter(adapter);
        // Sets the result before any deletion, so an editable screen closed unchanged still
        // returns RESULT_OK with the original list and an empty "deleteId".
        updateResult();
    }

    @Override
    protected void initEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paths are rebuilt from the current list on each tap, so after deletions the grid
                // position still matches the preview index.
                ArrayList<String> paths = new ArrayList<>();
                for (MedicalPicItem picture : pictures) {
                    paths.add(picture.getPath());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(view.getContext());
                intent.setImageList(paths);
                intent.setCurrentIndex(position);
                intent.setShowIndicator(true);
                startActivity(intent);
            }
        });
    }

    private void delete(MedicalPicItem picture) {
        pictures.remove(picture);
        // Only pictures with an id are recorded. Example: deleting pictures with ids "5", "" and
        // "9" gives "deleteId" "5,9", and the one without an id only disappears from
        // "pictureList".
        if (!TextUtils.isEmpty(picture.getId())) {
            deletedIds.add(picture.getId());
        }
        adapter.notifyDataSetChanged();
        updateResult();
    }

    private void updateResult() {
        // Read-only mode leaves the result untouched.
        if (!editable) return;
        Intent data = new Intent();
        data.putExtra("pictureList", pictures);
        data.putExtra("deleteId", TextUtils.join(",", deletedIds));
        setResult(RESULT_OK, data);
    }

    private class PictureGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public MedicalPicItem getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, parent, false);
            }
            final MedicalPicItem picture = getItem(position);
            ImageView imageView = convertView.findViewById(R.id.iv_img);
            BitmapUtils.displayImage(imageView, picture.getPath(), R.drawable.yb_default_picture);
            View deleteView = convertView.findViewById(R.id.iv_delete);
            // Rows are recycled, so visibility and the listener are set again on each bind. The
            // listener captures this row's picture, not its position.
            deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(picture);
                }
            });
            return convertView;
        }
    }
}
