import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class ReportException{

      void Report(final String text,final Exception e,boolean showtouser){
         System.out.println(text+" : "+e);
         if (showtouser)
            // queued, so that it comes after a screen change the caller makes right after the report
            HelpDiabetes.midlet.getDisplay().callSerially(new Runnable(){
               public void run(){
                  HelpDiabetes.midlet.getDisplay().setCurrent(new Alert(null,text+"\n"+e,null,AlertType.ERROR));
               }
            });
      }

}
