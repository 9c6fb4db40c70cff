/*
 * Checks two Parcelable models. UserProfile is parsed from a snake_case JSON object with Gson and
 * then passed through SyncPayloadsTest.roundTrip, which also asserts that the copy serialises like
 * the original. TelnetIdentity is sent through a parcel and then patched from another identity.
 */
package com.server.auditor.ssh.client.models;

import static com.server.auditor.ssh.client.synchronization.api.SyncPayloadsTest.roundTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.synchronization.api.models.user.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

    @Test
    public void userProfileParsesFromJsonAndSurvivesParcel() {
        // The JSON keys differ from the getter names (key_sha512 is read by getKeySha,
        // is_email_confirmed by isEmailVerified), so this checks the field mapping as well as the
        // parcel.
        UserProfile profile = roundTrip(new Gson().fromJson("{\"id\":3,\"user_id\":4,\"key_sha512\":\"k\","
                + "\"pro_mode\":true,\"is_email_confirmed\":true,\"updated_at\":\"u\",\"two_factor_auth\":true}",
                UserProfile.class), UserProfile.CREATOR);
        assertEquals(3, profile.getId());
        assertEquals(4, (int) profile.getUserId());
        // Joining the two strings checks both in one assertion: "k" plus "u" gives "ku".
        assertEquals("k" + "u", profile.getKeySha() + profile.getUpdatedAt());
        assertTrue(profile.isProMode() && profile.isEmailVerified() && profile.isTwoFactorAuth());
    }

    @Test
    public void telnetIdentitySurvivesParcelAndPatchesOnlyEmptyFields() {
        TelnetIdentity identity = roundTrip(new TelnetIdentity("user", "", true), TelnetIdentity.CREATOR);
        // The three-argument constructor leaves the id at -1, while the five-argument one below
        // carries id 7 through the parcel.
        assertEquals(-1, identity.getId());
        assertEquals(7, roundTrip(new TelnetIdentity("t", "u", "p", 7, false), TelnetIdentity.CREATOR).getId());
        // Only empty fields take the other identity's values: the username stays "user" and the
        // empty password becomes "secret".
        identity.patchTelnetIdentity(new TelnetIdentity("other", "secret", false));
        assertEquals("user secret", identity.getUsername() + " " + identity.getPassword());
    }
}
