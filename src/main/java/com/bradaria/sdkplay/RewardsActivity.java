/*
 * Shows the player's reward list. At creation the list view is bound to an adapter over mData, and
 * setData requests rewards for the current user and game. Each item in the response's rewards
 * array becomes a RewardInfo appended to mData, and then the adapter is refreshed. Leaving by the
 * close view or the back key notifies SdkConfig.rewardCallback, when it is set, with a different
 * reason for each.
 */
package com.bradaria.sdkplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.bradaria.sdkplay.a.RewardAdapter;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.d.ToastUtils;
import com.bradaria.sdkplay.data.RewardInfo;
import com.bradaria.sdkplay.net.RequestCallback;
import com.bradaria.sdkplay.net.SdkApi;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励列表
 */
public class RewardsActivity extends BaseActivity {

    /**
     * Message code 4096, handled by mHandler to drop a gained reward from the list.
     */
    private final int GAIN_REWARD_SUCCESS = 1 << 12;

    RewardAdapter mAdapter;

    private ListView mRewardList;

    List<RewardInfo> mData = new ArrayList<RewardInfo>();

    /**
     * A GAIN_REWARD_SUCCESS message carrying a RewardInfo in obj removes that entry from mData and
     * refreshes the list. A null obj is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GAIN_REWARD_SUCCESS:
                    RewardInfo info = (RewardInfo) msg.obj;
                    if (info != null) {
                        mData.remove(info);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void initView() {
        mRewardList = (ListView) findViewById(SdkUtils.getId(getApplicationContext(), "lv_rewards"));
        // mData is handed to the adapter. The request callback later appends to the same list and
        // then calls notifyDataSetChanged.
        mAdapter = new RewardAdapter(this, mData);
        mRewardList.setAdapter(mAdapter);

        setData();
    }

    private void setData() {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("game_id", SdkConfig.gameId);

        RequestCallback handler = new RequestCallback() {

            @Override
            public void onSucc(JSONObject data) {
                try {
                    // getJSONArray throws instead of returning null when the key is missing or is
                    // not an array, so such a response goes to the catch. Items parsed before a
                    // bad element stay in the list.
                    JSONArray array = data.getJSONArray("rewards");
                    if(array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            RewardInfo info = new RewardInfo(json);
                            mData.add(info);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(RewardsActivity.class.getName(),e.toString());
                    mAdapter.notifyDataSetChanged();
                }
                // The refresh also runs after the catch, so the list shows whatever was added
                // before an error.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                ToastUtils.show(Messages.networkError);
            }
        };
        SdkApi.getRewards(params,handler);
    }

    @Override
    public void clickHandler(View v) {

        // Unlike the other screens, there is no fast-click guard here. The callback is notified
        // before the screen finishes.
        if (v.getId() == SdkUtils.getId(getApplicationContext(), "close")) {
            if (SdkConfig.rewardCallback != null) {
                SdkConfig.rewardCallback.closed("closed", "RewardActivity close");
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "bradaria_gain_reward_act"));
        initView();
    }


    /**
     * The back key finishes the screen and then notifies with reason back. It returns false
     * without calling super, and any other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (SdkConfig.rewardCallback != null) {
                    SdkConfig.rewardCallback.closed("back", "onKeyDown back");
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
