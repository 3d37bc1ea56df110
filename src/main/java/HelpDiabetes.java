/*
 * Entry point of the MIDlet, holding app-wide state in static fields that other classes read: the
 * MIDlet itself, the list screen and the open record store.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class HelpDiabetes extends MIDlet{

      static HelpDiabetes midlet;
      static GetItemFromUser getitemfromuser;
      static RecordStore selitemsrs;

      public void startApp() {
         midlet=this;
         // Built only once, so resuming after a pause shows the same list.
         if (getitemfromuser==null)
            getitemfromuser=new GetItemFromUser();
         getDisplay().setCurrent(getitemfromuser);
      }

      public void pauseApp() {
      }

      public void destroyApp(boolean unconditional) {
      }

      Display getDisplay(){
         return Display.getDisplay(this);
      }

}
