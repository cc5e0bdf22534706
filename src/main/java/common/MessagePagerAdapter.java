/*
 * Builds one pager fragment per message from the list given to setMessages, passing the text in
 * the fragment's arguments, which MessagePage reads back when it draws. Because getItemPosition
 * always answers POSITION_NONE, a notifyDataSetChanged after the list shrinks rebuilds every page
 * from the current list.
 */
package common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.datamanager.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per message.
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private List<Message> messages = new ArrayList<>();

    public MessagePagerAdapter(FragmentManager fragmentManager) {
        // Only the visible page is resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setMessages(List<Message> messages) {
        // Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged
        // after changing it.
        this.messages = messages;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("text", messages.get(position).getText());
        Fragment page = new MessagePage();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Every page is built again on notifyDataSetChanged, so the pages follow a deletion.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A page showing one message's text.
     */
    public static class MessagePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // The text comes from the arguments set in getItem, which stay with the fragment when
            // it is recreated.
            text.setText(getArguments().getString("text"));
            text.setTextSize(24);
            text.setGravity(Gravity.CENTER);
            return text;
        }
    }
}
