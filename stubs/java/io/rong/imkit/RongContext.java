// Stand-in for the chat SDK (io.rong.imkit): holds the kit's user and group info caches, the
// info providers that fill them, and the listeners the app hands to the chat screens.
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    final Map<String, UserInfo> userInfoCache = new HashMap<>();
    final Map<String, Group> groupInfoCache = new HashMap<>();
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.GroupInfoProvider groupInfoProvider;
    boolean cacheGroupInfo;
    RongIM.LocationProvider locationProvider;
    RongIM.ConversationBehaviorListener conversationBehaviorListener;
    RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    RongIM.IGroupMembersProvider groupMembersProvider;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return userInfoCache.get(userId);
    }

    public Group getGroupInfoFromCache(String groupId) {
        return groupInfoCache.get(groupId);
    }

    /** The cached user info, else the provider's answer (cached when the app asked for that). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** The cached group info, else the provider's answer (cached when the app asked for that). */
    public Group getGroupInfo(String groupId) {
        Group group = groupInfoCache.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroupInfo) {
                groupInfoCache.put(groupId, group);
            }
        }
        return group;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }
}
