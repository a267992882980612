// Stand-in for Firebase Auth's UserInfo (not served here): one sign-in provider's view of a user.
package s6;

import android.net.Uri;

public interface w_2 {
    /** The user's id at this provider. */
    String z();

    /** Display name. */
    String e0();

    /** Email address. */
    String P0();

    /** Photo address, or null. */
    Uri i();

    /** Provider id, such as "google.com". */
    String j0();
}
