/*
 * Tests for real-name verification: scanning both sides of an ID card, reading the printed fields,
 * and a liveness face check, after which the My tab's icon turns to verified. The scanner and
 * liveness screens are not run for real; their results are fed back to RealNameActivityTwo. The
 * card text comes from a generated PNG file whose text chunk carries what is printed on that side.
 * Login, registration and My tab helpers are statically imported from UserAccountTest, and those
 * helpers share that class's MainActivity controller.
 */
package com.welrerel.phone.user;

import static com.welrerel.phone.user.UserAccountTest.askSms;
import static com.welrerel.phone.user.UserAccountTest.backToMyTab;
import static com.welrerel.phone.user.UserAccountTest.click;
import static com.welrerel.phone.user.UserAccountTest.loginAs;
import static com.welrerel.phone.user.UserAccountTest.myTab;
import static com.welrerel.phone.user.UserAccountTest.sms;
import static com.welrerel.phone.user.UserAccountTest.str;
import static com.welrerel.phone.user.UserAccountTest.toast;
import static com.welrerel.phone.user.UserAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bradero.scanner.Result;
import com.bradero.scanner.ScannerView;
import com.tendyron.liveness.impl.LivenessInterface;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.IdCardActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.RealNameActivityTwo;
import com.welrerel.phone.activity.RegisActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class RealNameTest extends AppTestBase {

    /**
     * Opens the scanner for one side from the real-name screen; the card shown to it is a saved photo, a PNG whose iTXt
     * chunk holds the text printed on that side (a blank file when text is null).
     */
    private static void scan(RealNameActivityTwo real, int side, int code, String text) throws IOException {
        // Tapping a card side starts an activity, and the test answers that Intent with the result
        // code and a "result" path.
        click(real, side);
        Intent asked = shadowOf(real).getNextStartedActivity();
        File img = File.createTempFile("card", ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // With null text, the file is 200 zero bytes and not a PNG at all.
        if (text == null) png.write(new byte[200]);
        else ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] b = png.toByteArray();
        if (text != null) {
            // The iTXt chunk is laid out as: the type "iTXt", the keyword Description, its null
            // terminator, a compression flag and method of 0, an empty language tag and an empty
            // translated keyword, each null-terminated, then the UTF-8 text.
            byte[] chunk = ("iTXtDescription\0\0\0\0\0" + text).getBytes(StandardCharsets.UTF_8);
            // As the PNG format requires, the CRC covers the chunk type and its data, which is
            // exactly what chunk holds.
            CRC32 crc = new CRC32();
            crc.update(chunk);
            png.reset();
            // The first 33 bytes are the 8-byte signature plus the IHDR chunk (4 length, 4 type,
            // 13 data, 4 CRC), so the new chunk goes right after IHDR.
            png.write(b, 0, 33);
            // The length field counts only the data, so the 4 type bytes are subtracted.
            png.write(ByteBuffer.allocate(4).putInt(chunk.length - 4).array());
            png.write(chunk);
            png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
            // The rest of the encoded image, its data and end chunks, follows unchanged.
            png.write(b, 33, b.length - 33);
        }
        Files.write(img.toPath(), png.toByteArray());
        shadowOf(real).receiveResult(asked, code, new Intent().putExtra("result", img.getPath()));
    }

    /**
     * Printed text of each side. The test expects 王五, 男, the 18-digit number and the expiry
     * 2030.03.20 read back as 20300320.
     */
    private static final String FRONT = "姓名 王五\n性别 男 民族 汉\n公民身份号码 310101198803200035";
    private static final String BACK = "签发机关 上海市公安局\n有效期限 2020.03.20-2030.03.20";

    /** The liveness device looks at a face and hands back these frames. */
    private static void faceCheck(RealNameActivityTwo real, byte[] frame) {
        click(real, R.id.open_person_head);
        Intent asked = shadowOf(real).getNextStartedActivity();
        assertEquals(LivenessInterface.ACTION_DETECT, asked.getAction());
        shadowOf(real).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(LivenessInterface.EXTRA_IMAGES, new ArrayList<>(Collections.singletonList(frame))));
        AppTestBase.waitForHttp();
    }

    /**
     * Returns the resource id of the first non-null compound drawable, or 0 when the view has
     * none.
     */
    private static int icon(TextView view) {
        for (Drawable d : view.getCompoundDrawables()) if (d != null) return shadowOf(d).getCreatedFromResId();
        return 0;
    }

    /**
     * Logs in with the given account and builds the real-name screen directly, without going
     * through the My tab.
     */
    private static RealNameActivityTwo open(String phone, String pass) {
        assertEquals(str(R.string.login_sucess), loginAs(phone, pass));
        return Robolectric.buildActivity(RealNameActivityTwo.class).setup().get();
    }

    @Test
    public void scannerReturnsTheAskedSide() {
        RealNameActivityTwo real = Robolectric.buildActivity(RealNameActivityTwo.class).setup().get();
        // Index 0 is the front side and index 1 the back side, each with its hint text on the
        // scanner screen.
        int[] sides = {R.id.id_card_up_backgroud, R.id.id_card_down_backgroud};
        int[] hints = {R.string.id_card_up_hint, R.string.id_card_down_hint};
        for (int i = 0; i < 2; i++) {
            click(real, sides[i]);
            IdCardActivity scan = Robolectric.buildActivity(IdCardActivity.class, shadowOf(real).getNextStartedActivity()).setup().get();
            assertTrue(texts(scan.findViewById(android.R.id.content)).contains(str(hints[i])));
            ScannerView sv = scan.findViewById(R.id.sv);
            Result wrong = new Result(), right = new Result();
            // For side i the wanted type is 1 + i and the other side's type is 2 − i. For i = 0,
            // type 2 is ignored and type 1 closes the scanner.
            wrong.type = 2 - i;
            right.type = 1 + i;
            right.path = "/sdcard/card" + i + ".jpg";
            sv.deliver(wrong);
            assertFalse(scan.isFinishing());
            sv.deliver(right);
            assertTrue(scan.isFinishing());
            // The result code is 107 for the front and 108 for the back; scan() uses the same
            // codes in the other tests.
            assertEquals(107 + i, shadowOf(scan).getResultCode());
            assertEquals(right.path, shadowOf(scan).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void realNameCheckFromMyTab() throws IOException {
        // Camera, audio and storage permissions are granted up front, so the permission request
        // does not block the flow.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        myTab();
        click(null, R.id.login_or_regis);
        click(next(LoginActivity.class), R.id.regis);
        RegisActivity reg = next(RegisActivity.class);
        askSms(reg, "13900009999");
        type(reg, R.id.msg_code, sms("13900009999"));
        type(reg, R.id.pass_one, "abc12345");
        type(reg, R.id.pass_two, "abc12345");
        click(reg, R.id.regis_click);
        click(reg, R.id.regis);
        assertEquals(str(R.string.regis_news_user_sucess), toast());
        backToMyTab();
        TextView verified = UserAccountTest.myView().findViewById(R.id.my_code_real);
        // A newly registered user shows the not-verified icon.
        assertEquals(R.mipmap.fragement_code_no_real, icon(verified));
        click(null, R.id.my_code_sure);
        RealNameActivityTwo real = next(RealNameActivityTwo.class);

        scan(real, R.id.id_card_up_backgroud, 107, FRONT);
        click(real, R.id.card_btn);
        // With only the front scanned, the card button asks for the card images.
        assertEquals(str(R.string.please_update_code_img_info), toast());
        scan(real, R.id.id_card_down_backgroud, 108, BACK);
        click(real, R.id.card_btn);
        // With both sides scanned, the panel of recognized fields appears.
        assertEquals(View.VISIBLE, real.findViewById(R.id.update_id_card_constrain).getVisibility());
        int[] fields = {R.id.user_name, R.id.sex, R.id.code, R.id.code_data};
        String[] read = {"王五", "男", "310101198803200035", "20300320"};
        for (int i = 0; i < fields.length; i++)
            assertEquals(read[i], ((TextView) real.findViewById(fields[i])).getText().toString());
        click(real, R.id.card_sure);
        // The confirmation text names the person read from the card.
        assertTrue(texts(real.findViewById(android.R.id.content)).contains("请王五本人亲自完成本次确认"));

        faceCheck(real, new byte[]{1, 2, 3});
        assertEquals(View.VISIBLE, real.findViewById(R.id.person_head_sucess).getVisibility());
        AppTestBase.waitForHttp();
        // After the face check succeeds and the My tab refreshes, the icon turns to verified.
        assertEquals(R.mipmap.fragement_code_yes_real, icon(verified));
        click(null, R.id.my_code_sure);
        // Tapping the entry again once verified only shows a toast.
        assertEquals(str(R.string.user_ifno_real_name), toast());
    }

    @Test
    public void serverErrorsAreShown() throws IOException {
        RealNameActivityTwo real = open("13800000002", "lisi8888");
        // A blank front file makes recognition fail, and card_sure stays hidden.
        scan(real, R.id.id_card_up_backgroud, 107, null);
        scan(real, R.id.id_card_down_backgroud, 108, BACK);
        click(real, R.id.card_btn);
        assertEquals("身份证识别失败，请重新拍摄", toast());
        assertEquals(View.GONE, real.findViewById(R.id.card_sure).getVisibility());

        // A second account runs the full card flow but sends an empty frame. The face error shows,
        // and the success view stays hidden.
        real = open("13800000003", "wang2024");
        scan(real, R.id.id_card_up_backgroud, 107, FRONT);
        scan(real, R.id.id_card_down_backgroud, 108, BACK);
        click(real, R.id.card_btn);
        click(real, R.id.card_sure);
        faceCheck(real, new byte[0]);
        assertEquals(View.VISIBLE, real.findViewById(R.id.real_person_head_error).getVisibility());
        assertTrue(texts(real.findViewById(R.id.real_person_head_error)).contains("未检测到人脸，请重试"));
        assertEquals(View.GONE, real.findViewById(R.id.person_head_sucess).getVisibility());
    }
}
