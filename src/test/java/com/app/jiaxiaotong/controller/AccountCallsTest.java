/*
 * Exercises the account-related controller calls against the test server, each made through
 * call(), which hands the controller a callback and idles until it fires. setUp logs in family1
 * and keeps the access token that most calls need. Success and failure are read from the returned
 * model's status string. Effects are then confirmed from the server side: AccountApi supplies
 * issued SMS codes and stored suggestions, and the server's seed holds stored user fields. An
 * error comes back from call() as text, so a cast in a test fails when a request errors.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.ChangeTelModel;
import com.app.jiaxiaotong.model.ChatUserResult;
import com.app.jiaxiaotong.model.ChildModel;
import com.app.jiaxiaotong.model.LoginModel;
import com.app.jiaxiaotong.model.PushMsgModel;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.UserModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.callback.DefaultCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import standin.AccountApi;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account calls of the controllers, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    /**
     * The Robolectric application context, passed to every controller call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String token;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // The token comes from a fresh login in each test and is reused by every call that takes
        // one.
        token = login("family1", "123456").getAccess_token();
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        // The wrong old password must fail. With the right one the change succeeds, and a later
        // login with the new password returns no code, which the test treats as accepted.
        assertFailed(call(cb -> LoginController.updatePassword(context, token, null, null, "654321", "111111", cb)));
        assertSucceeded(call(cb -> LoginController.updatePassword(context, token, null, null, "123456", "654321", cb)));
        assertNull(login("family1", "654321").getCode());
    }

    @Test
    public void phoneCodeVerifiesAndChangesThePhone() {
        String phone = "13700000009";
        assertSucceeded(call(cb -> LoginController.getAuthCode(context, phone, "family1", cb)));
        // Reads the code the server issued for this phone, so no real SMS is involved.
        String code = AccountApi.smsCode(phone);
        // Picks a six-digit value that is sure to differ from the issued code, so the mismatch
        // check cannot pass by chance.
        String wrong = code.equals("111111") ? "222222" : "111111";

        // verifyAuthCode reports the match in isData: false for the wrong code, true for the
        // issued one. changeTel then uses that verified code.
        assertFalse(((ChangeTelModel) call(cb -> LoginController.verifyAuthCode(context, token, "family1", phone, wrong, cb))).isData());
        assertTrue(((ChangeTelModel) call(cb -> LoginController.verifyAuthCode(context, token, "family1", phone, code, cb))).isData());
        assertSucceeded(call(cb -> LoginController.changeTel(context, token, "family1", phone, code, cb)));

        // Looking the user up by the new phone returns family1, so the number has moved to that
        // account.
        UserModel user = (UserModel) call(cb -> LoginController.getUserInfo(context, token, phone, "family", cb));
        assertEquals("family1", user.getData().getUid());
    }

    @Test
    public void forgottenPasswordIsResetByPhone() {
        String phone = "13900000001";
        // The code is requested with no uid and verified with no token or uid, as for a user who
        // is logged out.
        call(cb -> LoginController.getAuthCode(context, phone, null, cb));
        String code = AccountApi.smsCode(phone);
        assertTrue(((ChangeTelModel) call(cb -> LoginController.verifyAuthCode(context, null, null, phone, code, cb))).isData());
        assertSucceeded(call(cb -> LoginController.resetPassword(context, phone, "abc123", cb)));

        // The reset password works for family1, so the reset went to the account that owns this
        // phone.
        assertNull(login("family1", "abc123").getCode());
    }

    @Test
    public void feedbackHotlineChatPeerAndUnreadFlags() {
        // The text has surrounding spaces; the stored suggestion is trimmed and prefixed with the
        // uid and a colon.
        assertSucceeded(call(cb -> LoginController.suggest(context, token, "family1", "  希望增加请假功能 ", cb)));
        assertEquals("family1: 希望增加请假功能", AccountApi.suggestions().get(0));

        assertEquals("400-600-8000", ((StringModel) call(cb -> SettingController.hotLineTel(context, token, cb))).getData());

        // chatUserAvatar answers with a ChatUserResult, whose detail carries the peer's display
        // name and avatar address.
        UserModel peer = ((ChatUserResult) call(cb -> ChatController.chatUserAvatar(context, token, "teacher1", cb))).getDetail();
        assertEquals("王老师", peer.getCn());
        assertEquals("http://avatars.example/header/teacher1", peer.getAvatar());

        // The push flags say which sections family1 has read. Here only the announcement is read,
        // and clockin carries a message text.
        PushMsgModel flags = ((PushMsgModel) call(cb -> PushController.pushMsg(context, token, "family1", cb))).getDetails();
        assertFalse(flags.isReadClockin());
        assertTrue(flags.isReadAnnouncement());
        assertFalse(flags.isReadElective());
        assertEquals("班级圈有新动态", flags.getClockin());
    }

    @Test
    public void childrenTheirAvatarAndTheParentsRelation() throws Exception {
        ChildModel children = (ChildModel) call(cb -> ContactController.parentChild(context, token, "family1", cb));
        // family1 has two children in the seed data, and the first entry is checked by name.
        assertEquals(2, children.getData().size());
        assertEquals("李小明", children.getData().get(0).getCn());

        File image = File.createTempFile("child", ".png");
        // Arbitrary bytes go into a temp file; the test only checks that they come back unchanged.
        byte[] data = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), data);
        assertSucceeded(call(cb -> ContactController.uploadAvatar(context, "child1", image, cb)));
        // The avatar address is read back through java.net.URL and must yield exactly the uploaded
        // bytes.
        try (InputStream in = new URL("http://avatars.example/header/child1").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies one byte at a time until read() returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            assertArrayEquals(data, out.toByteArray());
        }

        // The relation is set for a comma-separated list of child ids, and the server's stored
        // user then holds it.
        assertSucceeded(call(cb -> ContactController.changeIdentity(context, token, "family1", "母亲", "child1,child2", cb)));
        assertEquals("母亲", server.seed().user("family1").get("relation").getAsString());
    }

    private LoginModel login(String uid, String password) {
        // The result is the model returned by call(); callers treat a null code as a successful
        // login.
        return (LoginModel) call(cb -> LoginController.login(context, uid, password, cb));
    }

    private static void assertSucceeded(Object model) {
        // The cast throws ClassCastException if call() returned an error string, so a transport
        // error fails the test instead of comparing a status.
        assertEquals("success", ((BaseModel) model).getStatus());
    }

    private static void assertFailed(Object model) {
        assertEquals("fail", ((BaseModel) model).getStatus());
    }

    /** Makes the call and waits for its answer: the model, or the error as text. */
    private static Object call(Consumer<CallBack> request) {
        // One-element arrays let the anonymous callback hand results back, since an inner class
        // may only capture effectively final locals.
        Object[] answer = new Object[1];
        boolean[] done = {false};
        request.accept(new DefaultCallBack<Object>() {
            @Override
            public void onSuccess(int id, Object model) {
                answer[0] = model;
                done[0] = true;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Turning the error into text keeps the code and message visible, and makes the
                // tests' model casts fail.
                answer[0] = "error " + errCode + ": " + errMsg;
                done[0] = true;
            }
        });
        // Waits until either callback has set done; without this, answer[0] would be read before
        // the asynchronous reply arrives.
        AppTestSupport.idleUntil(() -> done[0]);
        return answer[0];
    }
}
