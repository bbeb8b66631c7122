// Stand-in for RongCloud IMKit's ConversationListFragment (no SDK can be had here): lists the
// current user's conversations held by the in-memory RongIMClient stand-in, of the types named in
// the rong://<package>/conversationlist?<type>=<grouped>... URI given with setUri (grouping is not
// drawn), latest first, each with the target's name and the last message; a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private RowAdapter<Conversation> adapter;

    public void setUri(Uri uri) {
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(inflater.getContext());
        // Rows carry only the name and last message, with no avatar, unread count or long-press
        // menu as IMKit's list has.
        adapter = new RowAdapter<Conversation>(inflater) {
            @Override
            List<Conversation> load() {
                return RongIMClient.getInstance().getConversationList(types);
            }

            @Override
            String title(Conversation c) {
                return RongIMClient.getInstance().getUserName(c.getTargetId());
            }

            @Override
            String text(Conversation c) {
                return c.getMessages().get(c.getMessages().size() - 1).getContent();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        RongIMClient.getInstance().getUserName(c.getTargetId()));
            }
        });
        RongIMClient.getInstance().registerObserver(adapter.observer);
        adapter.refresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().unregisterObserver(adapter.observer);
        adapter = null;
        super.onDestroyView();
    }
}
