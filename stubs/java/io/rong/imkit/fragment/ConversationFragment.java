// Stand-in for RongCloud IMKit's ConversationFragment (no SDK can be had here): shows the messages
// of one conversation held by the in-memory RongIMClient stand-in, each with its sender's name, and
// sends what the user types. The conversation comes from setUri
// (rong://<package>/conversation/<type>?targetId=...) or, until that is called, from the data URI of
// the activity's intent.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private RowAdapter<Message> adapter;

    public void setUri(Uri uri) {
        if (uri != null && uri.getLastPathSegment() != null && uri.getQueryParameter("targetId") != null) {
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
        }
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /** Nothing of its own to close: the activity handles back. */
    public boolean onBackPressed() {
        // Always false in this stub; IMKit's fragment returns true after collapsing its open input
        // extension, so back then stays in the chat.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == null && getActivity() != null) {
            setUri(getActivity().getIntent().getData());
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new RowAdapter<Message>(inflater) {
            @Override
            List<Message> load() {
                return type == null ? Collections.<Message>emptyList() : RongIMClient.getInstance().getMessages(type, targetId);
            }

            @Override
            String title(Message message) {
                return message.getSenderInfo() != null ? message.getSenderInfo().getName()
                        : RongIMClient.getInstance().getUserName(message.getSenderUserId());
            }

            @Override
            String text(Message message) {
                return message.getContent();
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        // Only plain text can be sent from this bar, while IMKit's input bar also offers voice,
        // emoji and plugin messages such as images.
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

        RongIMClient.getInstance().registerObserver(adapter.observer);
        adapter.refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().unregisterObserver(adapter.observer);
        adapter = null;
        super.onDestroyView();
    }
}
