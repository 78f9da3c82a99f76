package ru.zendavex.manager;

import java.util.List;

import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.OtherUser;

/**
 * Receives one loaded page of users, or the failed response.
 */
public interface IManagerUsersCallback {
    int onFinish(List<OtherUser> users);

    void onException(LPResponse response);
}
