/*
 * Lists messages in a ListView, one text row per message, with the caller's list as the rows.
 */
package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.datamanager.Message;

import java.util.List;

/**
 * One row per message, showing its text. The rows follow the given list.
 */
public class MessageListAdapter extends ArrayAdapter<Message> {
    public MessageListAdapter(Context context, List<Message> messages) {
        super(context, android.R.layout.simple_list_item_1, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in row layout is a single TextView, so the cast holds; without setText the row
        // would show the Message's toString.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getText());
        return row;
    }
}
