/*
 * Lists notices, showing each one's text in the language picked by an int code together with its
 * date. Unread notices are drawn in bold and read ones in normal weight. The language code is
 * fixed when the adapter is built, so showing another language needs a new adapter.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.basic.NoticeItem;

import java.util.List;

/**
 * The notices in the app's language (0 en, 1 tw, 2 cn) with their dates; unread ones in bold.
 */
public class NoticeAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<NoticeItem> mItems;
    private int mLangType;

    public NoticeAdapter(Activity activity, List<NoticeItem> items, int langType) {
        mActivity = activity;
        mItems = items;
        mLangType = langType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows nothing instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so the text and typeface below are set again on every call.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_notice, parent, false);
        }
        NoticeItem item = mItems.get(position);
        TextView content = convertView.findViewById(R.id.item_notice_content);
        TextView date = convertView.findViewById(R.id.item_notice_date);
        // Only 1 and 2 pick a Chinese variant; 0 or any other number falls through to English, so
        // a code of 5 shows contentEn.
        content.setText(mLangType == 1 ? item.getContentTw() : mLangType == 2 ? item.getContentCn() : item.getContentEn());
        // Both weights are set explicitly, since a recycled row may still be bold from an unread
        // notice.
        content.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        date.setText(item.getDate());
        return convertView;
    }
}
