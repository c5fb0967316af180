/*
 * Robolectric tests of the balance-account form activity. The form is started with a
 * TTSAccountGetItemResult under the extra key "TTSAccountGetItemResult", and shows or hides its
 * rows by which createItem fields are set. The asked helper marks a field as wanted by setting
 * valid to true, and every field a test leaves null is one the form should hide. The first test
 * checks row visibility only; the second runs on a 360 by 640 dp screen and checks that the create
 * button can be scrolled into view and that a hidden row's input field is not shown.
 */
package com.vallalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.preference.driver.R;
import com.vallalia.model.response.pay.TTSAccountGetItemResult;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TTSPaymentBalancePswCreateActivityTest {

    /**
     * A form item marked as wanted; only its valid flag is set.
     */
    private static TTSAccountGetItemResult.FormItemInfo asked() {
        TTSAccountGetItemResult.FormItemInfo item = new TTSAccountGetItemResult.FormItemInfo();
        item.valid = true;
        return item;
    }

    @Test
    public void formAsksOnlyForTheFieldsTheServerChose() {
        TTSAccountGetItemResult result = new TTSAccountGetItemResult();
        result.data = new TTSAccountGetItemResult.CreateItemData();
        result.data.createItem = new TTSAccountGetItemResult.CreateItem();
        // Only phone, identity code and pay password are set, and the test expects the phone,
        // verify-code, password and confirm-password rows shown.
        result.data.createItem.phoneNum = asked();
        result.data.createItem.identitycode = asked();
        result.data.createItem.payPassword = asked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSPaymentBalancePswCreateActivity.class);
        intent.putExtra("TTSAccountGetItemResult", result);

        TTSPaymentBalancePswCreateActivity form = Robolectric.buildActivity(TTSPaymentBalancePswCreateActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_password).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_confirm_password).getVisibility());
        // cardNo, identitytype and readContent stay null, so the certificate-number,
        // certificate-type and agreement rows are expected GONE.
        assertEquals(View.GONE, form.findViewById(R.id.ll_cert_num).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_cert_type).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_agreement).getVisibility());
    }

    /** QUN-09 on a phone: with every row but the SMS code asked, 创建 can be reached and the code row's field is hidden with it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createCanBeReachedAndAnUnaskedRowHidesItsField() {
        // One identity-type choice for the type row to list; its name is the value the form would
        // send and its title the text shown.
        TTSAccountGetItemResult.FormItemInfoValue idCard = new TTSAccountGetItemResult.FormItemInfoValue();
        idCard.title = "身份证";
        idCard.name = "IDENTITYCARD";
        TTSAccountGetItemResult result = new TTSAccountGetItemResult();
        result.data = new TTSAccountGetItemResult.CreateItemData();
        result.data.createItem = new TTSAccountGetItemResult.CreateItem();
        result.data.createItem.phoneNum = asked();
        result.data.createItem.identitytype = asked();
        result.data.createItem.identitytype.values = new ArrayList<TTSAccountGetItemResult.FormItemInfoValue>();
        result.data.createItem.identitytype.values.add(idCard);
        result.data.createItem.cardNo = asked();
        result.data.createItem.payPassword = asked();
        // identitycode is the one field left null here, and the test later expects the verify-code
        // field hidden.
        result.data.createItem.readContent = asked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSPaymentBalancePswCreateActivity.class);
        intent.putExtra("TTSAccountGetItemResult", result);
        ActivityController<TTSPaymentBalancePswCreateActivity> controller = Robolectric.buildActivity(TTSPaymentBalancePswCreateActivity.class, intent).setup();

        TTSPaymentBalancePswCreateActivity form = controller.get();
        View create = form.findViewById(R.id.btn_create);
        // A zero height would mean the button was never laid out, and then the visibility check
        // below would prove nothing.
        assertTrue(create.getHeight() > 0);
        // With immediate set to true, scrolling parents jump the button into view at once instead
        // of animating.
        create.requestRectangleOnScreen(new Rect(0, 0, create.getWidth(), create.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns true only if some part of the button is inside the window
        // after the scroll.
        assertTrue(create.getGlobalVisibleRect(new Rect()));
        // isShown is true only if the view and every ancestor are visible, so a hidden row also
        // hides its field.
        assertTrue(form.findViewById(R.id.et_confirm_password).isShown());
        assertFalse(form.findViewById(R.id.et_verify_code).isShown());
        // Ends the activity's lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
