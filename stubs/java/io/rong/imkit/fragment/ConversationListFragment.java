// Stand-in for RongCloud IMKit's ConversationListFragment (no SDK can be had here): lists the
// current user's conversations held by the in-memory RongIMClient stand-in, of the types named in
// the rong://<package>/conversationlist?<type>=<grouped>... URI given with setUri (grouping is not
// drawn), latest first, each with the target's name and the last message; a tap opens the chat.
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private List<Conversation> items = Collections.emptyList();
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        refresh();
    }

    private void refresh() {
        items = RongIMClient.getInstance().getConversationList(types);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Conversation getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                Conversation c = getItem(position);
                List<Message> messages = c.getMessages();
                ((TextView) view.findViewById(android.R.id.text1)).setText(RongIMClient.getInstance().getUserName(c.getTargetId()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(messages.get(messages.size() - 1).getContent());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = items.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        RongIMClient.getInstance().getUserName(c.getTargetId()));
            }
        });
        RongIMClient.getInstance().registerObserver(observer);
        refresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().unregisterObserver(observer);
        adapter = null;
        super.onDestroyView();
    }
}
