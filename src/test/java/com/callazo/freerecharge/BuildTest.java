/*
 * Checks that generated resource ids resolve to resources of the same type and name. Also checks
 * that registration refuses a mobile number that is not ten digits long: it shows a toast, does
 * not finish and starts no activity.
 */
package com.callazo.freerecharge;

import android.content.res.Resources;
import android.widget.EditText;

import com.belrofen.freerecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

	/**
	 * One id of each resource kind is enough to catch an R class that does not match the compiled
	 * resources, because a shifted id would resolve to another name.
	 */
	@Test
	public void rJavaIdsMatchTheCompiledResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("layout/registration", res.getResourceTypeName(R.layout.registration) + "/" + res.getResourceEntryName(R.layout.registration));
		assertEquals("id/btnRegister", res.getResourceTypeName(R.id.btnRegister) + "/" + res.getResourceEntryName(R.id.btnRegister));
		assertEquals("drawable/ic_operator_docomo", res.getResourceTypeName(R.drawable.ic_operator_docomo) + "/" + res.getResourceEntryName(R.drawable.ic_operator_docomo));
		assertEquals("anim/rotate_refresh", res.getResourceTypeName(R.anim.rotate_refresh) + "/" + res.getResourceEntryName(R.anim.rotate_refresh));
		assertEquals("color/refresh_progress_4", res.getResourceTypeName(R.color.refresh_progress_4) + "/" + res.getResourceEntryName(R.color.refresh_progress_4));
		assertEquals("string/no_thanks", res.getResourceTypeName(R.string.no_thanks) + "/" + res.getResourceEntryName(R.string.no_thanks));
	}

	/**
	 * Nine digits must be refused before anything is sent, so the activity keeps running and
	 * starts nothing.
	 */
	@Test
	public void registrationWantsTenDigits() {
		RegistrationActivity registration = Jobs.launch();
		((EditText) registration.findViewById(R.id.edtRegistationMobileNumber)).setText("987654321");
		registration.findViewById(R.id.btnRegister).performClick();

		assertEquals("Please Enter 10 Digit Mobile Number", ShadowToast.getTextOfLatestToast());
		assertFalse(registration.isFinishing());
		assertNull(shadowOf(registration).getNextStartedActivity());
	}
}
