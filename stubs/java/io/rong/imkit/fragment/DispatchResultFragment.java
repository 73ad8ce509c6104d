// Stand-in for the chat SDK (io.rong.imkit): base of the chat screens' fragments that are opened
// through a rong:// URI. Once its activity exists it hands the activity's URI to initFragment.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

public abstract class DispatchResultFragment extends Fragment implements Handler.Callback {

    protected abstract void initFragment(android.net.Uri uri);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment(getActivity().getIntent().getData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
