/*
 * Runs the MIDlet inside MicroEmulator's headless emulator and drives its screens through soft
 * keys, checking both what is shown and the records in the selecteditems store. Before each test
 * the store is emptied and the list shown. The helpers poll every 20 ms, up to 500 times, for a
 * screen to appear or change, since the app answers on the emulator's own thread. A typical test
 * fills the form, answers the confirmation alert and then reads the stored record and the list
 * row.
 */
import static org.junit.Assert.*;

import java.util.Enumeration;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/** Drives the real MIDlet in MicroEmulator's headless emulator, as the user does. */
public class HelpDiabetesTest {

   static DisplayAccess display;

   @BeforeClass
   public static void start() throws Exception {
      System.setProperty("java.awt.headless", "true");
      // Record stores live in memory, so nothing persists between runs, and the system class
      // loader loads the app so the test sees the same static fields.
      org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "HelpDiabetes"});
      // Waits up to 10 seconds for startApp, which sets midlet.
      for (int i = 0; HelpDiabetes.midlet == null && i < 500; i++)
         Thread.sleep(20);
      display = MIDletBridge.getMIDletAccess(HelpDiabetes.midlet).getDisplayAccess();
   }

   @Before
   public void emptyStoreAndShowList() throws Exception {
      // Record ids start at 1 and aren't reused, so deleting every id below the next one clears
      // the store; ids deleted earlier throw and are skipped.
      for (int id = 1; id < HelpDiabetes.selitemsrs.getNextRecordID(); id++)
         try {
            HelpDiabetes.selitemsrs.deleteRecord(id);
         } catch (Exception alreadyDeleted) {
         }
      // An earlier test may have left a form or alert on screen.
      display.setCurrent(HelpDiabetes.getitemfromuser);
      await(GetItemFromUser.class);
   }

   static <T> T await(Class<T> screen) throws InterruptedException {
      for (int i = 0; i < 500; i++) {
         Displayable current = display.getCurrent();
         if (screen.isInstance(current))
            return screen.cast(current);
         Thread.sleep(20);
      }
      throw new AssertionError("not shown: " + screen.getSimpleName() + ", shown: " + display.getCurrent());
   }

   /** Presses a soft key and waits until the screen changes, as each of them does. */
   static void press(String label) throws InterruptedException {
      Displayable before = display.getCurrent();
      // The command is found by its label among the current screen's soft keys.
      for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
         Command command = ((CommandUI) e.nextElement()).getCommand();
         if (command.getLabel().equals(label)) {
            // on the emulator's event thread, where a key press runs
            display.getDisplay().callSerially(() -> display.commandAction(command, before));
            // Waits up to 10 seconds; if the screen stays the same, press still returns and the
            // next await fails.
            for (int i = 0; display.getCurrent() == before && i < 500; i++)
               Thread.sleep(20);
            return;
         }
      }
      fail("no soft key " + label + " on " + display.getCurrent());
   }

   static GetCustomizedItemForm fillNewItem(String name, String perc, String amount) throws Exception {
      // The fields are set directly, then "Adauga" submits them.
      press("Propriul aliment");
      GetCustomizedItemForm form = await(GetCustomizedItemForm.class);
      form.foodItemName.setString(name);
      form.percentage.setString(perc);
      form.amount.setString(amount);
      press("Adauga");
      return form;
   }

   static String record(int id) throws Exception {
      return new String(HelpDiabetes.selitemsrs.getRecord(id));
   }

   @Test
   public void addStoresTheItemAndListsIt() throws Exception {
      fillNewItem("paine, alba", "50", "40");
      Alert confirm = await(Alert.class);
      assertEquals("Confirma !", confirm.getTitle());
      // 50 percent of 40 grams gives 20.0 grams.
      assertEquals("40 grame de paine, alba contine 20.0 grame de carbohidrati.\n\nAdaugi la lista ?", confirm.getString());
      press("Da");
      List list = await(GetItemFromUser.class);
      assertEquals(1, HelpDiabetes.selitemsrs.getNumRecords());
      // The comma in the name is stored as '|'; the newest record has the id just below
      // getNextRecordID.
      assertEquals("paine| alba,50,40", record(HelpDiabetes.selitemsrs.getNextRecordID() - 1));
      assertEquals(1, list.size());
      assertEquals("paine, alba", list.getString(0));
   }

   @Test
   public void noAtTheConfirmationKeepsTheTypedValues() throws Exception {
      GetCustomizedItemForm form = fillNewItem("mar", "12", "150");
      await(Alert.class);
      press("Nu");
      assertSame(form, await(GetCustomizedItemForm.class));
      assertEquals("mar", form.foodItemName.getString());
      assertEquals("12", form.percentage.getString());
      assertEquals("150", form.amount.getString());
      assertEquals(0, HelpDiabetes.selitemsrs.getNumRecords());
   }

   @Test
   public void changeUpdatesTheChosenRecord() throws Exception {
      byte[] rice = "orez,30,17".getBytes();
      // Added straight to the store; the list's record listener refills it.
      int id = HelpDiabetes.selitemsrs.addRecord(rice, 0, rice.length);
      List list = await(GetItemFromUser.class);
      list.setSelectedIndex(0, true);
      // Selecting a row raises SELECT_COMMAND, sent here directly.
      display.commandAction(List.SELECT_COMMAND, list);
      GetCustomizedItemForm form = await(GetCustomizedItemForm.class);
      assertEquals("orez", form.foodItemName.getString());
      assertEquals("30", form.percentage.getString());
      assertEquals("17", form.amount.getString());
      form.amount.setString("60");
      press("Salveaza");
      // 30 percent of 60 grams gives 18.0 grams.
      assertEquals("60 grame de orez contine 18.0 grame de carbohidrati.\n\nAdaugi la lista ?", await(Alert.class).getString());
      press("Da");
      await(GetItemFromUser.class);
      assertEquals(1, HelpDiabetes.selitemsrs.getNumRecords());
      // The existing record is updated under the same id, not added anew.
      assertEquals("orez,30,60", record(id));
   }

   @Test
   public void backReturnsToTheListAndStoresNothing() throws Exception {
      press("Propriul aliment");
      await(GetCustomizedItemForm.class);
      press("Inapoi");
      await(GetItemFromUser.class);
      assertEquals(0, HelpDiabetes.selitemsrs.getNumRecords());
   }

   @Test
   public void invalidInputIsReportedAndNotStored() throws Exception {
      // Each case is name, percentage, amount and the expected alert text.
      String[][] cases = {
         {"mar", "", "100", "Procentul trebuie sa fie intre 0 si 100 !"},
         {"mar", "101", "100", "Procentul trebuie sa fie intre 0 si 100 !"},
         {"", "12", "100", "Numele nu este valid !"},
         {"mar", "12", "", "Cantitatea nu este valida !"},
         {"123", "12", "100", "Numele nu este valid ! Numele trebuie sa contina caractere"}};
      for (String[] input : cases) {
         fillNewItem(input[0], input[1], input[2]);
         assertEquals(input[3], await(Alert.class).getString());
         // OK returns to the form, and "Inapoi" then returns to the list before the next case.
         press("OK");
         await(GetCustomizedItemForm.class);
         press("Inapoi");
         await(GetItemFromUser.class);
      }
      assertEquals(0, HelpDiabetes.selitemsrs.getNumRecords());
   }

   @Test
   public void failedStoreIsReported() throws Exception {
      press("Propriul aliment");
      GetCustomizedItemForm form = await(GetCustomizedItemForm.class);
      // Points the form at record id 999, which the emptied store doesn't hold, so saving fails.
      form.ChangeItem(HelpDiabetes.getitemfromuser, "mar", 12, 100, 999);
      press("Salveaza");
      await(Alert.class);
      press("Da");
      Alert error = await(Alert.class);
      // ReportException puts the caller's text first in the alert.
      assertTrue(error.getString(), error.getString().startsWith("Exception in GetCustomizedItemForm.addItemToList"));
      press("OK");
      await(GetItemFromUser.class);
      // The failed save leaves the store empty.
      assertEquals(0, HelpDiabetes.selitemsrs.getNumRecords());
   }
}
