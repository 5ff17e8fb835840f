/*
 * Adapts a list of types to rows holding a radio button for the name and a price field, where only
 * the last row's price field can be edited. Typing there writes the parsed amount into that row's
 * type, sets otherPay and reports the amount to the money listener; tapping any row passes its
 * type to the click listener. The list is shared with the caller, so selection and price changes
 * made on the beans show up on the next getView.
 */
package com.pribevel.rootapp.dashang.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.alipay.VipListResponseBean.VipListBean.VipTypListBean;

import java.util.List;

/**
 * 开通类型列表：名称、价格和是否选中；最后一行可输入金额
 */
public class SearchPayAdapter extends BaseAdapter {
    private final Context context;
    private final List<VipTypListBean> list;
    private OnDashangListener onDashangListener;
    private OnDashangMoneyChangListener moneyChangListener;
    //用户在最后一行输入了金额
    private boolean otherPay;

    public interface OnDashangListener {
        void onItemClick(VipTypListBean bean);
    }

    public interface OnDashangMoneyChangListener {
        void onChangMoney(float money);
    }

    public SearchPayAdapter(Context context, List<VipTypListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDashangListener(OnDashangListener onDashangListener) {
        this.onDashangListener = onDashangListener;
    }

    public void setMoneyChangListener(OnDashangMoneyChangListener moneyChangListener) {
        this.moneyChangListener = moneyChangListener;
    }

    public boolean isOtherPay() {
        return otherPay;
    }

    public List<VipTypListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The watcher is attached once, when the row view is first inflated, and reads its
            // target type from the field's tag on every change, so a recycled row writes to
            // whichever type it currently shows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_pay, parent, false);
            final EditText price = convertView.findViewById(R.id.price);
            price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //只有最后一行的输入框带着它的类型
                    VipTypListBean bean = (VipTypListBean) price.getTag();
                    if (bean == null) {
                        return;
                    }
                    float money = 0;
                    try {
                        // For example "12.5" gives 12.5, while "" or "abc" leaves 0.
                        money = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        //空或不是数字，按没有输入金额
                    }
                    bean.setViptypecurrentprice(money);
                    otherPay = true;
                    if (moneyChangListener != null) {
                        moneyChangListener.onChangMoney(money);
                    }
                }
            });
        }
        final VipTypListBean bean = list.get(position);
        RadioButton name = convertView.findViewById(R.id.name);
        name.setText(bean.getViptypename());
        name.setChecked(bean.isSelected());
        EditText price = convertView.findViewById(R.id.price);
        boolean last = position == list.size() - 1;
        // The tag is cleared before setText because setText fires the watcher; with no tag the
        // watcher returns early, so showing a price neither overwrites a bean nor sets otherPay.
        price.setTag(null);
        price.setText(String.valueOf(bean.getViptypecurrentprice()));
        price.setEnabled(last);
        // Only the last row gets the tag: with three types, position 2 is editable and its edits
        // go to the third bean.
        price.setTag(last ? bean : null);
        // A new listener per bind captures this position's bean, so a recycled row reports the
        // type it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDashangListener != null) {
                    onDashangListener.onItemClick(bean);
                }
            }
        });
        return convertView;
    }
}
