package com.server.auditor.ssh.client.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.synchronization.api.models.user.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

    @Test
    public void userProfileParsesFromJsonAndSurvivesParcel() {
        UserProfile profile = roundTrip(new Gson().fromJson("{\"id\":3,\"user_id\":4,\"key_sha512\":\"k\","
                + "\"pro_mode\":true,\"is_email_confirmed\":true,\"updated_at\":\"u\",\"two_factor_auth\":true}",
                UserProfile.class), UserProfile.CREATOR);
        assertEquals(3, profile.getId());
        assertEquals(4, (int) profile.getUserId());
        assertEquals("k", profile.getKeySha());
        assertEquals("u", profile.getUpdatedAt());
        assertTrue(profile.isProMode() && profile.isEmailVerified() && profile.isTwoFactorAuth());
    }

    @Test
    public void telnetIdentitySurvivesParcelAndPatchesOnlyEmptyFields() {
        TelnetIdentity identity = roundTrip(new TelnetIdentity("user", "", true), TelnetIdentity.CREATOR);
        assertEquals(-1, identity.getId());
        assertEquals("invisible", identity.getTitle());
        assertEquals(7, roundTrip(new TelnetIdentity("t", "u", "p", 7, false), TelnetIdentity.CREATOR).getId());

        identity.patchTelnetIdentity(new TelnetIdentity("other", "secret", false));
        assertEquals("user", identity.getUsername());
        assertEquals("secret", identity.getPassword());
        assertTrue(identity.isVisible());
    }

    private static <T extends Parcelable> T roundTrip(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
