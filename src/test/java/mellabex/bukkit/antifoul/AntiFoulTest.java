/*
 * Runs the plugin on the stub server with console lines as input, then checks the printed text and
 * the config.yml that the plugin saves. Each run builds a fresh Server over the same temporary
 * folder, so a config written by one run, or by a test itself, is read by the next run.
 */
package mellabex.bukkit.antifoul;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class AntiFoulTest{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String lines) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each call loads and enables the plugin anew, feeds it every input line, then disables
		// it; console and player output all land in the one returned string.
		new Server(new PrintStream(out), folder.getRoot()).run(new Scanner(lines));
		return out.toString();
	}

	private Path config(){ return folder.getRoot().toPath().resolve("AntiFoul/config.yml"); }

	@Test
	public void enableWritesTheDefaultConfigOnlyIfNeeded() throws Exception{
		run("");
		// The first run wrote the default config, and this overwrite then decides the second run's
		// words, which shows that enabling keeps an existing file instead of restoring the
		// default.
		Files.write(config(), "words: [gosh]\nbleepWord: '#'\n".getBytes());
		assertTrue(run("join e1\nchat e1 gosh heck").contains("<e1> # heck"));
	}

	@Test
	public void bannedwordsListsTheWords() throws Exception{
		assertTrue(run("bannedwords").contains("[heck, darn, crud]"));
	}

	@Test
	public void addwordBansAWordInAnyCaseAndSavesIt() throws Exception{
		String out = run("addword Gosh\njoin a1\nchat a1 gosh GOSH\naddword");
		assertTrue(out.contains("<a1> **** ****"));
		assertTrue(out.contains("Watch"));
		assertTrue(out.contains("Must give a word!"));
		// A new run reads only the saved file, so the word added above must have been written to
		// disk, in the case it was typed.
		assertTrue(run("bannedwords").contains("crud, Gosh]"));
	}

	@Test
	public void removewordUnbansAWordAndSavesIt() throws Exception{
		assertTrue(run("removeword heck\njoin r1\nchat r1 heck").contains("<r1> heck"));
		assertTrue(run("bannedwords").contains("[darn, crud]"));
	}

	@Test
	public void joinGreets() throws Exception{
		assertTrue(run("join j1").matches("\\[to j1\\] .*Welcome(?s).*"));
	}

	@Test
	public void chatBleepsEveryBannedWordAndWarnsOnce() throws Exception{
		String out = run("join c1\nchat c1 Darn, dArN HECK!\nchat c1 hello");
		assertTrue(out.contains("<c1> ****, **** ****!"));
		// Splitting on the warning gives two parts when it appears exactly once, so three banned
		// words in one line still bring a single warning.
		assertEquals(2, out.split("\\[to c1\\] .*Watch").length);
		assertTrue(out.contains("<c1> hello"));
	}

	@Test
	public void secondOffenceKicksOnlyWithKickSecondTime() throws Exception{
		String out = run("join k1\nchat k1 crud\nchat k1 crud");
		assertTrue(out.contains("k1 was kicked: Foul language."));
		assertTrue(out.contains("Player 'k1' was kicked"));
		Files.write(config(), "words: [crud]\nbleepWord: x\nkickSecondTime: false\n".getBytes());
		out = run("join k2\nchat k2 crud\nchat k2 crud");
		// Four parts mean three lines addressed to k2, and with kickSecondTime false the second
		// offence must not kick.
		assertEquals(4, out.split("to k2").length);
		assertFalse(out.contains("k2 was kicked"));
		// The static list is read directly, and k2 must appear once even after two offences.
		assertEquals(1, Collections.frequency(AntiFoul.playersWarned, "k2"));
	}
}
