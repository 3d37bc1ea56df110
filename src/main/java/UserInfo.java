import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class UserInfo{

      // The alert goes back to the screen that was current before it.
      void Report(String info){
         HelpDiabetes.midlet.getDisplay().setCurrent(new Alert(null,info,null,AlertType.INFO));
      }

}
