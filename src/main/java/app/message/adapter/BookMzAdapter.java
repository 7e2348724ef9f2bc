/*
 * Binds a list of MzBean booking messages into rows of one layout, choosing one of nine bind
 * methods from each item's integer state in getView. Each bind method sets the visibility of the
 * state badge, the content block, the description pair and the button bar. It calls bindCommon for
 * the shared fields and text colors, and writes its own title and state-specific text. Only the
 * state-2 binder attaches click listeners, which forward modify, apply, card and card-delete
 * clicks with the row position to the ItemClickListener. replaceById swaps one item in place,
 * matched by id.
 */
package app.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.ItemClickListener;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

/**
 * 预约门诊消息
 */
public class BookMzAdapter extends ArrayAdapter<MzBean> {

    /**
     * Singleton user config; bindCommon reads its stored "userName" value as the patient name when
     * the book type is 0.
     */
    private UserConfig avatarHelper = UserConfig.getInstance();
    private LayoutInflater inflater;
    /**
     * Receives clicks from state-2 rows together with the row position; it may be null, which
     * onClick checks before calling it.
     */
    private ItemClickListener listener;

    /**
     * Resolved once in the constructor, so that bindCommon can gray the text of state 6 and 8 rows
     * without a resource lookup for each row.
     */
    private int grayColor;

    /**
     * The layout id passed to super is the same one getView inflates itself; the adapter starts
     * empty and items come in through the ArrayAdapter add and insert methods.
     */
    public BookMzAdapter(Context context, ItemClickListener clickListener) {
        super(context, R.layout.item_second_book_mz_msg);
        inflater = LayoutInflater.from(context);
        this.listener = clickListener;

        grayColor = context.getResources().getColor(R.color.yb_timeout_gray);
    }


    /**
     * Fills the fields every state shares and resets settings a recycled view may still carry. The
     * card row is disabled, its listener cleared, and its arrow and delete icons hidden, so
     * bindOrder must apply its card overrides after this call. Text colors are set in both
     * branches, so a row reused from a grayed state 6 or 8 row turns black again.
     */
    private void bindCommon(BookHolder holder, MzBean mzBean) {
        // 处理时间
        holder.time.setText(DateUtils.formatRelativeTimeString(mzBean.getHandleTime(), false));

        // 通用
        holder.doctorName.setText(mzBean.getDoctorName());
        // Only the exact string "1" turns on hour-based formatting of the face time; null or any
        // other value gives false.
        boolean isHour = "1".equals(mzBean.getIsHour());
        holder.bookTime.setText(DateUtils.formatDateWithSchedule(getContext(), mzBean.getFaceTime(), isHour));
        holder.bookAddress.setText(mzBean.getAddress());

        // An empty or null remark shows the yb_wu string instead of a blank field.
        if (!TextUtils.isEmpty(mzBean.getRemark())) {
            holder.remark.setText(mzBean.getRemark());
        } else {
            holder.remark.setText(R.string.yb_wu);
        }

        // Book type 0 shows the stored user name and 1 shows the friend name.
        if (mzBean.getBookType() == 0) {
            holder.patientName.setText(avatarHelper.getUserValue("userName"));
        } else if (mzBean.getBookType() == 1) {
            holder.patientName.setText(mzBean.getFriendName());
        }

        // Disabled, with the listener cleared, so that a view recycled from a state-2 row does not
        // stay clickable; bindOrder re-enables it.
        holder.sheetCard.setEnabled(false);
        holder.sheetCard.setOnClickListener(null);

        // An empty or null card value falls back to the yb_wu string, as the remark does.
        if (TextUtils.isEmpty(mzBean.getPcard())) {
            holder.sheetCardText.setText(R.string.yb_wu);
        } else {
            holder.sheetCardText.setText(mzBean.getPcard());
        }

        // Both icons start hidden for every state; only bindOrder shows one of them again.
        holder.sheetCardArrow.setVisibility(View.GONE);
        holder.sheetCardDelete.setVisibility(View.GONE);

        int state = mzBean.getState();

        Resources resources = getContext().getResources();
        // States 6 and 8 are the two binders that use the grey badge background (bindExpired and
        // bindExpiredNotify). Their text goes gray and every other state gets black, including the
        // title and both description views.
        if (state == 6 || state == 8) {
            holder.patientName.setTextColor(grayColor);
            holder.doctorName.setTextColor(grayColor);
            holder.bookTime.setTextColor(grayColor);
            holder.bookAddress.setTextColor(grayColor);
            holder.remark.setTextColor(grayColor);
            holder.sheetCardText.setTextColor(grayColor);
            holder.title.setTextColor(grayColor);

            holder.descUp.setTextColor(grayColor);
            holder.desc.setTextColor(grayColor);
        } else {
            holder.patientName.setTextColor(resources.getColor(R.color.yb_black));
            holder.doctorName.setTextColor(resources.getColor(R.color.yb_black));
            holder.bookTime.setTextColor(resources.getColor(R.color.yb_black));
            holder.bookAddress.setTextColor(resources.getColor(R.color.yb_black));
            holder.remark.setTextColor(resources.getColor(R.color.yb_black));
            holder.sheetCardText.setTextColor(resources.getColor(R.color.yb_black));
            holder.title.setTextColor(resources.getColor(R.color.yb_black));

            holder.descUp.setTextColor(resources.getColor(R.color.yb_black));
            holder.desc.setTextColor(resources.getColor(R.color.yb_black));
        }
    }

    // 门诊预约通知,等待处理
    private void bindNotify(BookHolder holder, MzBean mzBean) {
        // Header-only row with a green badge: the content block and buttons are hidden, and desc
        // alone shows the message description.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_green);

        holder.contentLayout.setVisibility(View.GONE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.book_mz_notify);
        holder.state.setText(R.string.yb_consult_face_waiting);
        holder.desc.setText(mzBean.getMsgDesc());
    }

    // 待处理,显示操作按钮
    private void bindOrder(final BookHolder holder, final MzBean mzBean, final int position) {
        // The only binder that shows the button bar and the editable card row; the description
        // views are all hidden.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_yellow);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.GONE);

        holder.buttons.setVisibility(View.VISIBLE);

        holder.title.setText(R.string.yb_consult_face_order);
        holder.state.setText(R.string.yb_consult_face_wait);

        // Must run before the card block below, because bindCommon hides the arrow and delete
        // icons and disables the card; swapping the order would undo these overrides.
        bindCommon(holder, mzBean);

        // With no card, the row shows the optional_write prompt and the arrow. With a card, it
        // shows the number and the delete icon, never both icons at once.
        if (TextUtils.isEmpty(mzBean.getPcard())) {
            holder.sheetCardText.setText(R.string.optional_write);
            holder.sheetCardDelete.setVisibility(View.GONE);
            holder.sheetCardArrow.setVisibility(View.VISIBLE);
        } else {
            holder.sheetCardText.setText(mzBean.getPcard());
            holder.sheetCardDelete.setVisibility(View.VISIBLE);
            holder.sheetCardArrow.setVisibility(View.GONE);
        }

        // 按钮和就诊卡的点击
        View.OnClickListener onClickListener = new View.OnClickListener() {
            // A single listener is shared by all four clickable views; the receiver tells them
            // apart by the View passed along with the position.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }

                // 就诊卡删除按钮
                if (v == holder.sheetCardDelete) {
                    // Resets only the views to the empty-card look right away; the bean's pcard
                    // value is not touched here.
                    holder.sheetCardText.setText(R.string.optional_write);
                    holder.sheetCardDelete.setVisibility(View.GONE);
                    holder.sheetCardArrow.setVisibility(View.VISIBLE);
                }
            }
        };

        holder.modify.setOnClickListener(onClickListener);
        holder.apply.setOnClickListener(onClickListener);

        // Re-enables the card row that bindCommon disabled, so tapping it reaches the shared
        // listener.
        holder.sheetCard.setEnabled(true);
        holder.sheetCard.setOnClickListener(onClickListener);
        holder.sheetCardDelete.setOnClickListener(onClickListener);
    }

    // 门诊预约成功
    private void bindSuccess(BookHolder holder, MzBean mzBean) {
        // Blue badge with the content block shown; desc carries the message description and there
        // are no buttons.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_blue);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.yb_consult_face_order);
        holder.state.setText(R.string.yb_consult_face_success);

        holder.desc.setText(mzBean.getMsgDesc());
    }

    // 预约被修改
    private void bindModify(BookHolder holder, MzBean mzBean) {
        // Green badge with both description views and the divider shown. descUp holds a fixed
        // string and desc holds the reason.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_green);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.VISIBLE);
        holder.descLine.setVisibility(View.VISIBLE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.yb_consult_face_order);
        holder.state.setText(R.string.yb_consult_face_waiting);

        holder.descUp.setText(R.string.book_mz_desc_modify);

        // Built by concatenation: the label string, one space, then the reason, e.g. a reason
        // "busy" gives the label followed by " busy".
        holder.desc.setText(getContext().getString(R.string.yb_modify_reason_colon) + " " + mzBean.getReason());
    }

    // 无法预约
    private void bindRefused(BookHolder holder, MzBean mzBean) {
        // Red badge with the content block shown. descUp shows the message description, and desc
        // fills the refuse value into a formatted string resource.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_red);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.VISIBLE);
        holder.descLine.setVisibility(View.VISIBLE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.yb_consult_face_order);
        holder.state.setText(R.string.yb_consult_face_unsuccess);

        holder.descUp.setText(mzBean.getMsgDesc());
        // getString with a format argument places getRefuse() into the resource's parameter slot.
        holder.desc.setText(getContext().getString(R.string.yb_consult_leave_msg_doctor_colon_param, mzBean.getRefuse()));
    }

    // 已过期
    private void bindExpired(BookHolder holder, MzBean mzBean) {
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_grey);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.yb_consult_face_order);
        holder.state.setText(R.string.yb_expired);

        holder.desc.setText(mzBean.getMsgDesc());
    }

    // 预约不成功
    private void bindUnsuccess(BookHolder holder, MzBean mzBean) {
        // Same texts as bindRefused, but the content block is hidden and the title uses
        // book_mz_notify instead of the order title.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_red);

        holder.contentLayout.setVisibility(View.GONE);

        holder.descUp.setVisibility(View.VISIBLE);
        holder.descLine.setVisibility(View.VISIBLE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.book_mz_notify);
        holder.state.setText(R.string.yb_consult_face_unsuccess);

        holder.descUp.setText(mzBean.getMsgDesc());
        holder.desc.setText(getContext().getString(R.string.yb_consult_leave_msg_doctor_colon_param, mzBean.getRefuse()));
    }

    // 已过期
    private void bindExpiredNotify(BookHolder holder, MzBean mzBean) {
        // Grey badge, header-only like bindNotify; bindCommon grays its text because the state is
        // 8.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setBackgroundResource(R.drawable.yb_sheet_item_state_grey);

        holder.contentLayout.setVisibility(View.GONE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.book_mz_notify);
        holder.state.setText(R.string.yb_expired);

        holder.desc.setText(mzBean.getMsgDesc());
    }

    /**
     * The badge is hidden, so no badge text or background is set; desc shows a fixed string
     * instead of message data.
     */
    private void bindClosed(BookHolder holder, MzBean mzBean) {
        holder.state.setVisibility(View.GONE);

        holder.contentLayout.setVisibility(View.VISIBLE);

        holder.descUp.setVisibility(View.GONE);
        holder.descLine.setVisibility(View.GONE);
        holder.desc.setVisibility(View.VISIBLE);

        holder.buttons.setVisibility(View.GONE);

        bindCommon(holder, mzBean);

        holder.title.setText(R.string.yb_consult_face_order);

        holder.desc.setText(R.string.book_mz_desc_state_9);
    }

    /**
     * Finds the first item whose getMzId equals the argument's and puts the argument at that same
     * index, so list order is kept. For example, with ids [a, b, c], replacing b removes it to
     * give [a, c], then inserting at 1 gives [a, b', c]. If nothing matches, the list is
     * unchanged.
     */
    public void replaceById(MzBean mzBean) {
        MzBean item;
        for (int i = 0; i < getCount(); i++) {
            item = getItem(i);
            // equals is called on the argument's id, so that id must not be null.
            if (mzBean.getMzId().equals(item.getMzId())) {
                remove(item);
                insert(mzBean, i);
                break;
            }
        }
    }

    /**
     * Holder pattern: a fresh view is inflated, its children are looked up once and kept in the
     * tag, and it is scaled once. Recycled views reuse the tag, which is why every binder sets
     * each visibility it relies on.
     */
    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        BookHolder holder;
        View v = cv;
        if (v == null) {
            holder = new BookHolder();
            v = inflater.inflate(R.layout.item_second_book_mz_msg, parent, false);
            holder.title = v.findViewById(R.id.tv_title);
            holder.time = v.findViewById(R.id.tv_time);
            holder.state = v.findViewById(R.id.tv_state);
            holder.contentLayout = v.findViewById(R.id.ll_content);
            holder.patientName = v.findViewById(R.id.tv_patient_name);
            holder.doctorName = v.findViewById(R.id.tv_doctor_name);
            holder.bookTime = v.findViewById(R.id.tv_book_time);
            holder.bookAddress = v.findViewById(R.id.tv_book_address);
            holder.remark = v.findViewById(R.id.tv_remark);
            holder.sheetCard = v.findViewById(R.id.ll_sheet_card);
            holder.sheetCardText = v.findViewById(R.id.tv_sheet_card);
            holder.sheetCardArrow = v.findViewById(R.id.v_sheet_card_right);
            holder.sheetCardDelete = v.findViewById(R.id.rl_sheet_card_delete);
            holder.desc = v.findViewById(R.id.tv_desc);
            holder.desc = v.findViewById(R.id.tv_desc);
            holder.descUp = v.findViewById(R.id.tv_desc_up);
            holder.descLine = v.findViewById(R.id.tv_desc_line);
            holder.buttons = v.findViewById(R.id.ll_button);
            holder.modify = v.findViewById(R.id.tv_modify);
            holder.apply = v.findViewById(R.id.tv_apply);
            v.setTag(holder);
            // Runs only when a view is first inflated; a recycled view was already scaled at that
            // point.
            ScreenScaleUtils.scaleView(v);
        } else {
            holder = (BookHolder) v.getTag();
        }

        MzBean item = getItem(position);
        int state = item.getState();
        // States 1 through 9 each select one binder. For example, state 5 goes to bindRefused,
        // giving a red badge with the content shown. Any other value runs no binder.
        switch (state) {
            case 1:
                bindNotify(holder, item);
                break;

            case 2:
                bindOrder(holder, item, position);
                break;

            case 3:
                bindSuccess(holder, item);
                break;

            case 4:
                bindModify(holder, item);
                break;

            case 5:
                bindRefused(holder, item);
                break;

            case 6:
                bindExpired(holder, item);
                break;

            case 7:
                bindUnsuccess(holder, item);
                break;

            case 8:
                bindExpiredNotify(holder, item);
                break;

            case 9:
                bindClosed(holder, item);
                break;
        }

        return v;
    }


    /**
     * Caches the child views of one inflated row, stored as that view's tag in getView;
     * contentLayout, descUp, descLine and buttons are the groups toggled for each state.
     */
    private class BookHolder {
        TextView time;
        TextView title;
        TextView state;
        LinearLayout contentLayout;

        TextView patientName;
        TextView doctorName;
        TextView bookTime;
        TextView bookAddress;
        TextView remark;

        LinearLayout sheetCard;
        TextView sheetCardText;
        View sheetCardArrow;
        RelativeLayout sheetCardDelete;

        TextView descUp;
        View descLine;
        TextView desc;

        LinearLayout buttons;
        TextView modify;
        TextView apply;
    }

}
