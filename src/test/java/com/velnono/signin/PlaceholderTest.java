/*
 * Checks every SignIn placeholder for Steve before and after he signs in. Alex signs in first, so
 * the day's sign-in total and Steve's rank differ from his own counts. An unknown placeholder
 * comes back unchanged.
 */
package com.velnono.signin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {
    static final String ALL = "papi Steve %SignIn_player%/%SignIn_world%/%SignIn_is%/%SignIn_allNumber%/%SignIn_thisMonthNumber%/"
            + "%SignIn_cNumber%/%SignIn_LoginNumber%/%SignIn_SignInNumber%/%SignIn_rank%/%SignIn_SignInTime%/%SignIn_unknown%";

    @Test
    void eachValueBeforeAndAfterSigningIn() throws Exception {
        start("2026-12-17 10:00:00");
        run("join Alex", "join Steve", "qd signin Alex");
        String out = run(ALL);
        // Before signing in: not signed, zero counters, 2 logins, 1 sign-in that day, rank 0 and
        // no time.
        assertTrue(out.contains("[papi] Steve/world/未签到/0/0/0/2/1/0/未签到/%SignIn_unknown%"), out);
        run("clock 2026-12-17 10:05:00", "qd signin Steve");
        out = run(ALL);
        // The regex leaves the last seconds digit free, because the clock may advance during the
        // run.
        assertTrue(out.matches("(?s).*\\[papi] Steve/world/已签到/1/1/1/2/2/2/2026-12-17 10:05:0\\d/%SignIn_unknown%\n.*"), out);
    }
}
