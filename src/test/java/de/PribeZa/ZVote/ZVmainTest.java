/*
 * Drives the ZVote plugin end to end through StandInServer's text actions, checking both the exact
 * console text and what lands in plugins/ZVote/signs.yml. Each test starts from deleted sign files
 * and a fresh server whose enable output is kept. It then feeds lines such as op, perm, sign,
 * chat, click, slot, cmd and break through run. printed swaps System.out for a UTF-8 buffer around
 * an action, so player messages, printed as "to name: ...", are compared too. signs rereads the
 * file after each step.
 */
package de.PribeZa.ZVote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.StandInServer;

/** Plays what ZVmain does on the stand-in server as its console does, and reads what the server prints. */
class ZVmainTest {
    private StandInServer server;
    private String enabled;

    @BeforeEach
    void enable() throws Throwable {
        // Deleting both sign files first keeps votes and names saved by an earlier test from
        // leaking into this one.
        new File("plugins/ZVote/signs.yml").delete();
        new File("plugins/ZVote/signsList.yml").delete();
        server = new StandInServer();
        // The test's own class loader is where the server looks up the plugin.yml resource.
        enabled = printed(() -> server.enable(getClass().getClassLoader()));
    }

    private String printed(Executable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            action.execute();
        } finally {
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    private String run(String... lines) throws Throwable {
        return printed(() -> {
            for(String line : lines){
                server.run(line);
            }
        });
    }

    /** Op Alice puts up the vote sign Essen at 1 2 3, then chats each line. */
    private String vote(String... chat) throws Throwable {
        // Each chat line goes through its own run call and the text is appended, so the result
        // holds the sign and every reply in order.
        String out = run("op Alice", "sign Alice 1 2 3 [ZVote]|Essen");
        for(String line : chat){
            out += run("chat Alice " + line);
        }
        return out;
    }

    private FileConfiguration signs(){
        // Rereading the file on each call shows what the plugin last saved; a missing file gives
        // an empty configuration, so lookups yield null or 0.
        return YamlConfiguration.loadConfiguration(new File("plugins/ZVote/signs.yml"));
    }

    @Test
    void enableReadsPluginYmlAndDeclaresCommand() throws Throwable {
        assertEquals("Enabled ZVote\n", enabled);
        assertEquals("to Alice: benutze /ZVote [name] um die votes zu bekommen!\n", run("op Alice", "cmd Alice zvote"));
    }

    @Test
    void signWithPermissionStartsVote() throws Throwable {
        // The x on the fourth line is expected to be cleared, because the plugin rewrites all four
        // sign lines.
        assertEquals("to Alice: §3Schreibe Bitte die Frage im Chat§7!\nsign 1 2 3: [ZVote]|Vote für|Essen|\n",
                run("perm Alice ZVote.create", "sign Alice 1 2 3 [ZVote]|Essen||x"));
        assertEquals(new Location(StandInServer.WORLD, 1, 2, 3), signs().get("Essen.SignLoc"));
        assertEquals("null Essen", YamlConfiguration.loadConfiguration(new File("plugins/ZVote/signsList.yml")).getString("Signs"));
    }

    @Test
    void signWithoutNameOrPermissionOrWithTakenName() throws Throwable {
        // With no name line the sign is expected to break, and the server reports that as broke
        // once the block has turned to AIR.
        assertEquals("to Alice: §4Bitte Gebe einen Namen an§7!\nsign 1 2 3 broke\n", run("op Alice", "sign Alice 1 2 3 [ZVote]"));
        run("sign Alice 1 2 3 [ZVote]|Essen");
        assertEquals("to Alice: §4Dieser Name existiert bereits§7!\nsign 4 5 6 broke\n", run("sign Alice 4 5 6 [ZVote]|Essen"));
        assertEquals(new Location(StandInServer.WORLD, 1, 2, 3), signs().get("Essen.SignLoc"));
        // Bob is neither op nor holds ZVote.create, so his sign stays as typed and nothing is
        // stored under Tier.
        assertEquals("sign 7 8 9: [ZVote]|Tier||\n", run("sign Bob 7 8 9 [ZVote]|Tier"));
        assertNull(signs().get("Tier"));
    }

    @Test
    void chatSetsUpQuestionAndAnswersUntilFertig() throws Throwable {
        String out = vote("Was essen wir?", "Pizza", "42", "fertig");
        assertTrue(out.endsWith("to Alice: §3Schreibe jetzt die Antowrt 3 im Chat wenn du keine weitere Antwort Erstellen möchtest gebe bitte 'fertig' im Chat ein§7!\nto Alice: §2Vote Erfolgreich Eingerichtet!\n"), out);
        // Setup chat is cancelled, so none of Alice's lines reach the chat; after fertig the same
        // word prints normally.
        assertTrue(!out.contains("<Alice>"), out);
        FileConfiguration cfg = signs();
        // Only two answers came before fertig, so A3 is expected to stay null and Essen.fertig to
        // be 1.
        assertEquals("Was essen wir? Pizza 42 null 1", cfg.getString("Essen.Frage") + " " + cfg.getString("Essen.A1") + " "
                + cfg.getString("Essen.A2") + " " + cfg.getString("Essen.A3") + " " + cfg.getInt("Essen.fertig"));
        assertEquals("<Alice> fertig\n", run("chat Alice fertig"));
    }

    @Test
    void fifthAnswerFinishesVote() throws Throwable {
        // The fifth answer closes setup without fertig, and chat after it is shown as ordinary
        // chat.
        assertTrue(vote("Frage?", "a", "b", "c", "d", "yes").endsWith("to Alice: §2Vote Erfolgreich Eingerichtet!\n"));
        assertEquals("yes", signs().getString("Essen.A5"));
        assertEquals("<Alice> e\n", run("chat Alice e"));
    }

    @ParameterizedTest
    @CsvSource({"A|B|fertig, 30|32", "A|B|C|fertig, 29|31|33", "A|B|C|D|fertig, 28|30|32|34", "A|B|C|D|E, 27|29|31|33|35"})
    void clickOpensFinishedVoteWithAnswersByCount(String chat, String slots) throws Throwable {
        // Prefixing the question turns chat into the full setup sequence. For "A|B|fertig" with
        // slots "30|32", answers has three entries but at has only two, so fertig is never paired
        // with a slot. The answers sit two slots apart, centred on slot 31.
        vote(("Frage?|" + chat).split("\\|"));
        String[] answers = chat.split("\\|"), at = slots.split("\\|");
        String expected = "Bob opened §6Vote für Essen\n  13: Frage?\n";
        for(int i = 0; i < at.length; i++){
            expected += "  " + at[i] + ": " + answers[i] + "\n";
        }
        assertEquals(expected, run("click Bob 1 2 3"));
    }

    @Test
    void clickOnUnfinishedVoteOnlyWarnsOnItsSign() throws Throwable {
        assertEquals("sign 7 8 9: Hallo|||\nblock 7 8 9 broken\n", run("sign Bob 7 8 9 Hallo", "click Bob 7 8 9", "break Bob 7 8 9"));
        run("op Alice", "sign Alice 4 5 6 [ZVote]|Tier", "chat Alice Frage?", "chat Alice a", "chat Alice b", "chat Alice fertig", "sign Bob 7 8 9 Hallo");
        vote("Frage?", "Pizza");
        // Essen stopped after one answer, so clicking it only warns, while the finished Tier vote
        // at 4 5 6 still opens.
        assertEquals("to Bob: §4Dieses ZVote Schild wird gerade eingerichtet§7!\n", run("click Bob 1 2 3"));
        assertEquals("Bob opened §6Vote für Tier\n  13: Frage?\n  30: a\n  32: b\n", run("click Bob 4 5 6"));
        assertEquals("", run("click Bob 7 8 9"));
    }

    @Test
    void voteCountsAnswer() throws Throwable {
        vote("Frage?", "Pizza", "Nudeln", "fertig");
        // With two answers the layout puts Nudeln at slot 32, as in the parameterized test.
        assertTrue(run("click Bob 1 2 3", "slot Bob 32").endsWith("to Bob: §2Erfolgreich für §6Nudeln §2 Gevoted§7!\n"));
        assertEquals(1, signs().getInt("EssenNudeln"));
    }

    @Test
    void secondVoteQuestionAndEmptySlotCountNothing() throws Throwable {
        vote("Pizza", "Pizza", "Nudeln", "fertig");
        run("click Bob 1 2 3");
        // Slot 13 holds the question, which here reads Pizza like the first answer. The other
        // slots are empty or lie outside the inventory, and none of these clicks may print or
        // count.
        assertEquals("", run("slot Bob 13", "slot Bob 0", "slot Bob -999", "slot Bob 66"));
        run("slot Bob 30");
        assertEquals("to Bob: §4Du Hast Bereits gevoted§7!\n", run("slot Bob 32"));
        assertEquals("1 0", signs().getInt("EssenPizza") + " " + signs().getInt("EssenNudeln"));
    }

    @Test
    void commandListsCounts() throws Throwable {
        vote("Frage?", "Pizza", "Nudeln", "fertig");
        run("click Bob 1 2 3", "slot Bob 32");
        assertEquals("to Carol: §3VOTES für §6Essen §7: \nto Carol: Pizza = 0\nto Carol: Nudeln = 1\n",
                run("perm Carol ZVote.getVotes", "cmd Carol ZVote Essen"));
        // Without ZVote.getVotes, Bob gets no reply at all.
        assertEquals("", run("cmd Bob ZVote Essen"));
    }

    @Test
    void breakRemovesVote() throws Throwable {
        vote("Frage?", "Pizza", "Nudeln", "fertig");
        run("click Bob 1 2 3", "slot Bob 30");
        assertEquals("block 1 2 3 broken\n", run("break Alice 1 2 3"));
        // Breaking the sign clears its location, its voter list and its counts.
        assertEquals("null null 0", signs().get("Essen.SignLoc") + " " + signs().get("Essen.Voters") + " " + signs().getInt("EssenPizza"));
        assertEquals("to Alice: §3VOTES für §6Essen §7: \n", run("cmd Alice ZVote Essen"));
        // The freed name can be set up again, and the answer numbering starts from 1.
        assertEquals("to Alice: §3Schreibe Bitte die Frage im Chat§7!\nsign 1 2 3: [ZVote]|Vote für|Essen|\n"
                + "to Alice: §3Schreibe jetzt die Antowrt 1 im Chat§7!\nto Alice: §3Schreibe jetzt die Antowrt 2 im Chat§7!\n",
                run("sign Alice 1 2 3 [ZVote]|Essen", "chat Alice Neu?", "chat Alice Ja"));
    }

    @Test
    void breakNeedsPermission() throws Throwable {
        vote("Frage?", "Pizza", "Nudeln", "fertig");
        // Without ZVote.remove the break is cancelled and the vote stays in place.
        assertEquals("to Bob: §4Du Darfst kein ZVote Sign Zestören§7!\nbreak 1 2 3 cancelled\n", run("break Bob 1 2 3"));
        assertEquals(new Location(StandInServer.WORLD, 1, 2, 3), signs().get("Essen.SignLoc"));
        assertEquals("block 1 2 3 broken\n", run("perm Bob ZVote.remove", "break Bob 1 2 3"));
    }
}
