/*
 * Shows the records of the "selecteditems" record store as a list, one row per record, and hands a
 * chosen row or a new item to a GetCustomizedItemForm. Each record is text of the form
 * name,percentage,amount, where commas inside the name are kept as '|' and turned back into commas
 * for display and editing. The constructor opens the store and registers itself as its listener
 * before the first fill, so every later add, change or delete rebuilds the list. The recids array
 * runs parallel to the rows and maps a selected row to its record id.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;

public class GetItemFromUser extends List implements CommandListener, RecordListener{

   static final String str_selected_items=           "Alimente selectate";

      private Command EigenElement;
      private GetCustomizedItemForm customizedItemForm;
      // record id of each row
      private int[] recids=new int[0];

      public GetItemFromUser() {
         super(str_selected_items,List.IMPLICIT);
         EigenElement=new Command(GetCustomizedItemForm.str_eigen_element,Command.SCREEN,1);
         addCommand(EigenElement);
         customizedItemForm=new GetCustomizedItemForm();
         setCommandListener(this);
         try{
            // The store is created when missing and kept in a static field of HelpDiabetes, where
            // the test also reaches it.
            HelpDiabetes.selitemsrs=RecordStore.openRecordStore("selecteditems", true);
            HelpDiabetes.selitemsrs.addRecordListener(this);
         }catch(Exception e){
            new ReportException().Report("Exception in GetItemFromUser",e,true);
         }
         fill();
      }

      // one row per record, showing the name
      void fill(){
         try{
            // The list is rebuilt from scratch, so rows and recids stay index-aligned in
            // enumeration order.
            deleteAll();
            RecordEnumeration records=HelpDiabetes.selitemsrs.enumerateRecords(null,null,false);
            recids=new int[records.numRecords()];
            for (int i=0;i<recids.length;i++){
               recids[i]=records.nextRecordId();
               String item=new String(HelpDiabetes.selitemsrs.getRecord(recids[i]));
               // The name is everything before the first comma, e.g. "paine| alba,50,40" shows as
               // "paine, alba".
               append(item.substring(0,item.indexOf(',')).replace('|',','),null);
            }
         }catch(Exception e){
            new ReportException().Report("Exception in GetItemFromUser.fill",e,true);
         }
      }

      public void commandAction(Command command, Displayable displayable) {
         if (command==EigenElement)
            customizedItemForm.addCustomItem(this);
         // getSelectedIndex is -1 on an empty list, and the guard keeps that out of recids.
         if (command==List.SELECT_COMMAND&&getSelectedIndex()>=0){
            try{
               int recid=recids[getSelectedIndex()];
               String item=new String(HelpDiabetes.selitemsrs.getRecord(recid));
               // For "orez,30,17", comma1 is 4 and comma2 is 7, giving name "orez", percentage 30
               // and amount 17.
               int comma1=item.indexOf(','),comma2=item.indexOf(',',comma1+1);
               customizedItemForm.ChangeItem(this,item.substring(0,comma1).replace('|',','),
                  Integer.parseInt(item.substring(comma1+1,comma2)),Integer.parseInt(item.substring(comma2+1)),recid);
            }catch(Exception e){
               new ReportException().Report("Exception in GetItemFromUser.commandAction",e,true);
            }
         }
      }

      public void recordAdded(RecordStore recordStore, int recordId) {
         fill();
      }

      public void recordChanged(RecordStore recordStore, int recordId) {
         fill();
      }

      public void recordDeleted(RecordStore recordStore, int recordId) {
         fill();
      }

}
