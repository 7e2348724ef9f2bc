/*
 * Backs a grid of medical pictures and tracks which already-uploaded pictures the user removed.
 * The shown list comes from setPictureList or addPicture. setPictureList compares the previous
 * uploaded ids with the new list to fill the deleted set, and getNewPicturePaths and getDeletedIds
 * later report what to upload and what to delete. Removal is detected only when setPictureList is
 * called, so editing the list returned by getPictureList directly records nothing until the list
 * is set again.
 */
package picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.picture.MedicalPicItem;

/**
 * 病历图片宫格：type 0 时末尾多一格"添加"（点击回调的 view 为 R.id.add），点击图片回调 R.id.mask。
 * 已上传的图片带 id，本地新加的没有；被移出列表的已上传图片记作删除。
 */
public class PictureAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private boolean addable;
    private ItemClickListener listener;
    /**
     * Held by reference: setPictureList stores the caller's list itself, and getPictureList hands
     * back that same list.
     */
    private ArrayList<MedicalPicItem> pictures = new ArrayList<>();
    /**
     * Holds the ids of uploaded pictures dropped from the list. The set keeps the order in which
     * each id was first detected and ignores duplicates; entries are only ever added.
     */
    private Set<String> deletedIds = new LinkedHashSet<>();
    /**
     * Holds the ids in the list as last set, which are the baseline for the next comparison;
     * pictures added with addPicture have no id and never enter it.
     */
    private Set<String> uploadedIds = new LinkedHashSet<>();

    public PictureAdapter(Context context, int type, ItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        addable = type == 0;
        this.listener = listener;
    }

    public ArrayList<MedicalPicItem> getPictureList() {
        return pictures;
    }

    public void setPictureList(ArrayList<MedicalPicItem> list) {
        ArrayList<MedicalPicItem> next = list == null ? new ArrayList<MedicalPicItem>() : list;
        // Example: with uploaded ids {a, b} and a new list holding b plus a local picture, a is
        // recorded as deleted and the baseline becomes {b}.
        for (String id : uploadedIds) {
            if (!containsId(next, id)) {
                deletedIds.add(id);
            }
        }
        uploadedIds.clear();
        for (MedicalPicItem item : next) {
            if (!TextUtils.isEmpty(item.getId())) {
                uploadedIds.add(item.getId());
            }
        }
        pictures = next;
        notifyDataSetChanged();
    }

    public void addPicture(String path) {
        MedicalPicItem item = new MedicalPicItem();
        item.setPath(path);
        pictures.add(item);
        notifyDataSetChanged();
    }

    public void addPictures(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                addPicture(path);
            }
        }
    }

    /** 本地新加、尚未上传的图片路径 */
    public List<String> getNewPicturePaths() {
        List<String> paths = new ArrayList<>();
        for (MedicalPicItem item : pictures) {
            if (TextUtils.isEmpty(item.getId())) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    /** 被移除的已上传图片 id，逗号分隔 */
    public String getDeletedIds() {
        return TextUtils.join(",", deletedIds);
    }

    private static boolean containsId(List<MedicalPicItem> list, String id) {
        for (MedicalPicItem item : list) {
            if (id.equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // The add cell is one extra position after the pictures. With three pictures and type 0
        // the count is 4, and position 3 has no item, so it shows the add view.
        return pictures.size() + (addable ? 1 : 0);
    }

    @Override
    public MedicalPicItem getItem(int position) {
        return position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_picture, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.iv_img);
        View addView = convertView.findViewById(R.id.add);
        View maskView = convertView.findViewById(R.id.mask);
        MedicalPicItem item = getItem(position);
        imageView.setVisibility(item == null ? View.GONE : View.VISIBLE);
        maskView.setVisibility(item == null ? View.GONE : View.VISIBLE);
        addView.setVisibility(item == null ? View.VISIBLE : View.GONE);
        if (item != null) {
            BitmapUtils.displayImage(imageView, item.getPath(), R.drawable.yb_default_picture);
        }
        // A new listener is made on each bind so that it captures this position. The callback
        // receives the clicked view, so the add cell and a picture are told apart by view id.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };
        addView.setOnClickListener(onClick);
        maskView.setOnClickListener(onClick);
        return convertView;
    }
}
