package com.velnono.signin;

import com.velnono.signin.Dao.HikariCPUtils;
import com.velnono.signin.Dao.PlayerDataDaoImpl;
import com.velnono.signin.Prize.PrizeSql;
import com.velnono.signin.Utils.SqlUtils;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a new folder, with SignIn loaded from the test class path, and
 * drives it with console lines.
 */
abstract class ServerTest {
    @TempDir
    Path root;
    CraftServer server;
    PlayerDataDaoImpl playerDataDao = new PlayerDataDaoImpl();
    SqlUtils sqlUtils = new SqlUtils();

    void start(String clock) throws Exception {
        start(clock, false);
    }

    void start(String clock, boolean bare) throws Exception {
        server = new CraftServer(root.toFile(), bare);
        server.clock(clock);
        server.loadPlugin(getClass().getClassLoader());
    }

    File dataFolder() {
        return new File(root.toFile(), "plugins/SignIn");
    }

    /**
     * Runs the lines in order and returns all they printed.
     */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.run(line));
        }
        return out.toString();
    }

    /**
     * Sets the clock and has the player sign in through the console command.
     */
    String signIn(String clock, String name) {
        return run("clock " + clock, "qd signin " + name);
    }

    String uuid(String name) {
        return server.player(name).getUniqueId().toString();
    }

    /**
     * The names of the player's stored rewards.
     */
    List<String> prizes(String name) {
        List<String> names = new ArrayList<>();
        for (PrizeSql prizeSql : sqlUtils.getPrizeDataAll(uuid(name))) {
            names.add(prizeSql.getPrize_name());
        }
        return names;
    }

    /**
     * The menu slot of a day of the month: days fill slots 0-43, skipping 8, 17, 26 and 35.
     */
    static int slotOf(int day) {
        return day - 1 + (day - 1) / 8;
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Also closes the plug-in's pool, whose threads would go on opening the database file.
     */
    @AfterEach
    void stop() throws Exception {
        if (server != null) {
            server.stop();
            new HikariCPUtils().getSqlConnectionPool().close();
        }
    }
}
