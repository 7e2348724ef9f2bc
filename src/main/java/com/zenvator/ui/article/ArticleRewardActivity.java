/*
 * Lets the user tip an article's author a chosen amount from their account balance. initData reads
 * the Article passed as the articleBean extra, shows the author, fills a grid of preset amounts
 * and fetches the balance. The grid and an "other amount" row switch between a preset written into
 * a hidden input and a visible, empty input. The reward button validates the input, checks it
 * against the balance and submits; if the balance has not arrived yet, it fetches it first and
 * continues from that callback.
 */
package com.zenvator.ui.article;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.request.AccountBalanceRequest;

import api.ApiRequest;

import app.article.ArticleReward;

import app.model2.Article;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import screenscale.ScreenScaleUtils;

public class ArticleRewardActivity extends BaseActivity {
    private EditText amountInput;
    private ImageView avatarView;
    private TextView nameView;
    private GridView amountGrid;
    private View otherMoneyLayout;
    private CheckedImageView otherMoneyCheck;
    private TextView balanceText;
    private Button rewardButton;
    private RewardAmountAdapter amountAdapter;

    private Article articleBean;

    /**
     * Stays false until a balance response succeeds; until then balance is 0 and is not compared
     * against.
     */
    private boolean balanceLoaded;
    private float balance;
    /**
     * Trimmed text read by the reward button and read again by loadBalance when it submits after
     * fetching, so it must be set before loadBalance(true) runs.
     */
    private String amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_reward;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_reward, true);
        amountInput = (EditText) findViewById(R.id.et_money);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        amountGrid = (GridView) findViewById(R.id.gv_reward);
        otherMoneyLayout = findViewById(R.id.ll_other_money);
        otherMoneyCheck = (CheckedImageView) findViewById(R.id.civ_other_money);
        balanceText = (TextView) findViewById(R.id.tv_blance);
        rewardButton = (Button) findViewById(R.id.btn_reward);
    }

    /**
     * Fetches the balance and shows it. With submit true, it repeats the balance check for amount
     * and submits if that passes; this is the path taken when the button was pressed before the
     * balance arrived. A failure only shows the message, so a pending submit is dropped and the
     * user must press again.
     */
    private void loadBalance(final boolean submit) {
        ApiRequest<String> request = new AccountBalanceRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, String balanceValue) {
                balanceLoaded = true;
                balance = Float.parseFloat(balanceValue);
                balanceText.setText(getString(R.string.yb_balance_param_yuan, balanceValue));
                if (submit) {
                    // A balance of 10 with an amount of 20 stops here with the not-enough message,
                    // while 10 against 10 passes, because only a larger amount is refused.
                    if (Float.parseFloat(amount) > balance) {
                        showLongToast(R.string.yb_your_balance_not_enough);
                    } else {
                        submitReward();
                    }
                }
            }
        });
        request.execute(true);
    }

    private void submitReward() {
        ArticleReward request = new ArticleReward(this);
        // The amount goes out as the entered text, such as "5" or "2.50", not as the parsed float.
        request.putRewardParams(articleBean.getArticleId(), articleBean.getAuthorId(), articleBean.getAuthorType(), String.valueOf(amount));
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, String s) {
                showLongToast(message);
                // Closes the screen only after a successful reward; failures keep it open for
                // another try.
                finish();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        articleBean = (Article) intent.getSerializableExtra("articleBean");
        BitmapUtils.displayImage(avatarView, articleBean.getAvatar(),
                R.drawable.yb_default_doctor);
        nameView.setText(articleBean.getAuthorName());
        // Starts at 1, matching the first preset; the adapter's selectedPosition defaults to 0, so
        // that cell shows checked without a click.
        amountInput.setText("1");
        List<String> items = new ArrayList<>();
        items.add("1");
        items.add("5");
        items.add("10");
        items.add("20");
        items.add("88");
        items.add("168");
        amountAdapter = new RewardAmountAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                otherMoneyCheck.setChecked(false);
                // Picking a preset unchecks "other", copies the preset text into the input and
                // hides it, so the button still reads the amount from amountInput.
                amountInput.setText((CharSequence) amountAdapter.getItem(position));
                amountInput.setVisibility(View.GONE);
            }
        });
        amountAdapter.addAll(items);
        amountGrid.setAdapter(amountAdapter);
        loadBalance(false);
    }

    @Override
    protected void initEvents() {
        otherMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "other" clears the grid selection and empties the now-visible input, so
                // an untouched input fails with the enter-amount message.
                amountAdapter.clearSelection();
                otherMoneyCheck.setChecked(true);
                amountInput.setText("");
                amountInput.setVisibility(View.VISIBLE);
            }
        });
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then unparsable text such as "abc", then zero
                // or negative values such as "0" or "-3". Each shows its own message and sends no
                // request.
                amount = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    showLongToast(R.string.yb_input_amount);
                    return;
                }
                float floatVal;
                try {
                    floatVal = Float.parseFloat(amount);
                } catch (NumberFormatException e) {
                    showLongToast(R.string.yb_input_amount);
                    return;
                }
                if (floatVal <= 0) {//大于0
                    showLongToast(R.string.yb_reward_greater_than_zero);
                    return;
                }
                // With a known balance the check is done here; otherwise loadBalance(true) fetches
                // the balance and repeats the check in its callback.
                if (balanceLoaded) {
                    if (floatVal > balance) {
                        showLongToast(R.string.yb_your_balance_not_enough);
                    } else {
                        submitReward();
                    }
                } else {
                    loadBalance(true);
                }
            }
        });
    }

    /**
     * Grid adapter over the preset strings that tracks one checked cell in selectedPosition, where
     * -1 means none. Clicking a cell records it, redraws every cell, then tells the activity's
     * listener.
     */
    public class RewardAmountAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;
        private int selectedPosition;
        private ItemClickListener listener;

        private RewardAmountAdapter(Context context, ItemClickListener l) {
            super(context, R.layout.item_article_reward);
            inflater = LayoutInflater.from(context);
            listener = l;
        }

        private void clearSelection() {
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and scaled once. Recycled rows reuse the holder from the tag,
            // so scaleView is not applied twice to the same view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_article_reward, parent, false);
                holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.tv_reward);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkedText.setText(getString(R.string.yb_param_yuan, getItem(position)));
            // The checked state and click listener are set on every bind, because a recycled view
            // may have shown another position.
            holder.checkedText.setChecked(position == selectedPosition);
            holder.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            CheckedTextView checkedText;
        }
    }
}
