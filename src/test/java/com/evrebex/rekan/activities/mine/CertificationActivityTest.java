/*
 * Tests real-name certification in two ways. The success path starts from WithdrawActivity's
 * certify row, and the result goes back to the withdraw screen as RESULT_OK. The validation path
 * rejects an empty name, a malformed ID number, and a number the backend refuses. The first test
 * then signs in again to check that a fresh CertificationActivity shows the certified state and a
 * masked ID number.
 */
package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.tap;
import static com.evrebex.rekan.activities.mine.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.Constants;

import org.junit.Test;

/** CertificationActivity (user/Authentication) as WithdrawActivity opens it for a result. */
public class CertificationActivityTest extends AppTestCase {

    @Test
    public void certifiesTheUserAndTellsWithdraw() {
        signIn(USER);
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        tap(withdraw, R.id.ll_certify);
        // The withdraw screen starts certification for a result, so its intent is taken from the
        // for-result queue. The same intent is later handed to receiveResult, which pairs the
        // result with that request.
        Intent intent = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        CertificationActivity a = start(CertificationActivity.class, intent);
        type(a, R.id.et_realname, "张三");
        type(a, R.id.et_id_num, "440304199001011233");
        tap(a, R.id.tv_certify);
        await(a::isFinishing);
        assertEquals("认证成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("张三", backend.user(USER).realname);
        assertEquals("440304199001011233", backend.user(USER).idNumber);
        // RESULT_OK delivered to the withdraw screen is what makes it reveal tv_certified.
        shadowOf(withdraw).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_certified).getVisibility());

        signIn(USER); // a later login stores the server's user over the certified one
        CertificationActivity again = start(CertificationActivity.class);
        assertEquals("已认证", text(again.getWindow().getDecorView(), R.id.tv_certify));
        // The hint keeps the first ten and the last four of the 18 characters: 4403041990, then
        // four asterisks, then 1233.
        assertEquals("4403041990****1233", ((EditText) again.findViewById(R.id.et_id_num)).getHint().toString());
    }

    @Test
    public void rejectsAMissingNameAndInvalidIdNumbers() {
        signIn(USER);
        CertificationActivity a = start(CertificationActivity.class);
        tap(a, R.id.tv_certify);
        assertEquals("请输入真实姓名", lastToast());
        type(a, R.id.et_realname, "张三");
        // A 17-digit number is refused at once with a toast; the await is not needed here.
        type(a, R.id.et_id_num, "44030419900101123");
        tap(a, R.id.tv_certify);
        assertEquals("身份证号不合法", lastToast());
        // This number differs from the accepted one only in its final digit. The error toast
        // arrives asynchronously, and neither the backend user nor Constants.realname is changed.
        type(a, R.id.et_id_num, "440304199001011234");
        tap(a, R.id.tv_certify);
        await(() -> "身份证号码有误".equals(lastToast()));
        assertEquals("", backend.user(USER).realname);
        assertEquals("", Constants.realname);
        assertFalse(a.isFinishing());
    }
}
