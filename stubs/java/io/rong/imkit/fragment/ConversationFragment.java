// Stand-in for RongCloud IMKit's ConversationFragment (no SDK can be had here): shows the messages
// of one conversation held by the in-memory RongIMClient stand-in and sends what the user types.
// The conversation comes from setUri (rong://<package>/conversation/<type>?targetId=...) or, until
// that is called, from the data URI of the activity's intent.
package io.rong.imkit.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> items = Collections.emptyList();
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        if (uri != null && uri.getLastPathSegment() != null && uri.getQueryParameter("targetId") != null) {
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
        }
        refresh();
    }

    /** Nothing of its own to close: the activity handles back. */
    public boolean onBackPressed() {
        return false;
    }

    private void refresh() {
        items = type == null ? Collections.<Message>emptyList() : RongIMClient.getInstance().getMessages(type, targetId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == null && getActivity() != null) {
            setUri(getActivity().getIntent().getData());
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Message getItem(int position) {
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
                Message message = getItem(position);
                String sender = message.getSenderInfo() != null ? message.getSenderInfo().getName()
                        : RongIMClient.getInstance().getUserName(message.getSenderUserId());
                ((TextView) view.findViewById(android.R.id.text1)).setText(sender);
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getContent());
                return view;
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (type != null && !text.isEmpty()
                        && RongIMClient.getInstance().sendTextMessage(type, targetId, text)) {
                    input.setText("");
                }
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);

        RongIMClient.getInstance().registerObserver(observer);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().unregisterObserver(observer);
        adapter = null;
        super.onDestroyView();
    }
}
