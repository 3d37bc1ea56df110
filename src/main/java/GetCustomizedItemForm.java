/*
 * A form for entering a custom food item by name, carbohydrate percentage and gram amount, either
 * as a new entry through addCustomItem or as an edit of a stored record through ChangeItem. Either
 * entry method must run before the form is shown, since it sets the screen to return to, the
 * record id and the add or save command. On add or save, commandAction parses and checks the
 * fields, then shows a confirmation alert with the computed carbohydrate grams. A confirmed alert
 * hands the values to addItemToList, which writes them as one comma-separated record into the
 * shared "selecteditems" record store.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class GetCustomizedItemForm extends Form implements CommandListener, ItemStateListener{


   static final String str_bevat=                    "contine";
   static final String str_eigen_element=            "Propriul aliment";
   static final String str_terug=                    "Inapoi";
   static final String str_voegtoe=                  "Adauga";
   static final String str_opslaan=                  "Salveaza";
   static final String str_name=                     "Nume :";
   static final String str_default_name=             "";
   static final String str_percentage_of_carbs=      "Procentul de carbohidrati :";
   static final String str_amount=                   "Cantitatea in grame :";
   static final String str_invalid_percentage=       "Procentul trebuie sa fie intre 0 si 100 !";
   static final String str_invalid_fooditemname=     "Numele nu este valid !";
   static final String str_invalid_amount=           "Cantitatea nu este valida !";
   static final String str_fooditemnameshouldbenonnnumeric= "Numele nu este valid ! Numele trebuie sa contina caractere";
   static final String str_amount_off=               "grame de";
   static final String str_carbs=                    "carbohidrati";
   static final String str_confirm_own_element=      "Confirma !";
   static final String str_question_add_to_list=     "Adaugi la lista ?";
   static final String str_ja=                       "Da";
   static final String str_nee=                      "Nu";




      /**
       * Screen shown again on Back; set only by addCustomItem or ChangeItem, so it is null until
       * one of them runs.
       */
      private Displayable curdisp;
      private Command Terug;
      private Command VoegToe,Opslaan;
      TextField foodItemName,percentage,amount;
      /**
       * Zero means the confirmed item is added as a new record; any other value is the record id
       * that gets overwritten.
       */
      int shownrecid;
      Alert confirm;
      private Command ja,nee;
      private CommandListener cmdlistner;
      private String fditemname;
      /**
       * Kept as fields rather than locals because the confirmation listener reads them later; -1
       * marks a field that could not be parsed.
       */
      private int perc,am;
      /**
       * Inside the anonymous listener, this would be the listener itself, so this field lets it
       * show the form again.
       */
      private Displayable thisobject =this;


// constructor

      public GetCustomizedItemForm() {
         super(str_eigen_element);
         Terug=new Command(str_terug,str_terug,Command.BACK,0);
         addCommand(Terug);
         // Neither command is added here; the entry methods each add one and remove the other, so
         // only one of the two is on screen.
         VoegToe=new Command(str_voegtoe,Command.OK,2);
         Opslaan=new Command(str_opslaan,Command.OK,2);
         foodItemName=new TextField(str_name, str_default_name, 15, TextField.ANY);
         append(foodItemName);
         percentage=new TextField(str_percentage_of_carbs ,"", 3, TextField.NUMERIC);
         append(percentage);
         // A maximum size of 3 caps the amount at 999 grams.
         amount=new TextField(str_amount ,"", 3, TextField.NUMERIC);
         append(amount);
         setCommandListener(this);
      }

// called on command

      public void commandAction(Command command, Displayable displayable) {
         if (command==Terug){
            HelpDiabetes.midlet.getDisplay().setCurrent(curdisp);
         }

         if (command==VoegToe||command==Opslaan){
            //test of percentage ingevuld
            try{
               // An empty or non-numeric field throws, and the -1 then fails the range check
               // below.
               perc=Integer.parseInt(percentage.getString());
            }catch(NumberFormatException nfe){
               perc=-1; // invalid number
            }
            //test of hoeveelheid ingevuld
            try{
               am=Integer.parseInt(amount.getString());
            }catch(NumberFormatException nfe){
               am=-1; // invalid number
            }
            fditemname=foodItemName.getString();
            // Accepts 0 through 100 inclusive.
            if (perc>-1&&perc<101){
               if (fditemname.length()>0){
                  // Zero grams passes; only a parse failure or a negative value is rejected.
                  if (am<0)
                     new UserInfo().Report(str_invalid_amount);
                  else{
                      //check whether name is numeric or not
                      try{
                           // Used as a test: a name such as "123" parses and is rejected, while
                           // "12a" throws, and the catch goes on to confirmation.
                           Integer.parseInt(fditemname);
                           new UserInfo().Report(str_fooditemnameshouldbenonnnumeric);
                         }catch(Exception nfe){
                            //fditemname is not numeric
                             confirm=new Alert(str_confirm_own_element,
                               amount.getString()+" "+str_amount_off+" "+fditemname+" "+str_bevat+" "+
                               (new Float(am)).Mul(perc).Div(100).toString()+" "+str_amount_off+" "+str_carbs+"."+"\n\n"+
                               str_question_add_to_list,
                               null, AlertType.CONFIRMATION);
                             // The message built above computes am times perc divided by 100, e.g.
                             // 150 grams at 20 percent gives 30. With no timeout, the alert stays
                             // until the user picks a command.
                             confirm.setTimeout(Alert.FOREVER);
                             ja=new Command(str_ja,Command.OK,0);
                             nee=new Command(str_nee,Command.BACK,0);
                             confirm.addCommand(ja);
                             confirm.addCommand(nee);
                             //callback
                             cmdlistner=new CommandListener(){
                                 public void commandAction(Command c, Displayable d)
                                 {
                                   // Saving uses the field values as they are when the user
                                   // answers, then switches to the HelpDiabetes.getitemfromuser
                                   // screen.
                                   if (c==ja||c==Alert.DISMISS_COMMAND ){
                                       addItemToList(fditemname,perc,am,shownrecid);
                                       HelpDiabetes.midlet.getDisplay().setCurrent(HelpDiabetes.getitemfromuser);
                                   }else{//cancelled
                                       // Any other command returns to this form with the typed
                                       // values still in place.
                                       HelpDiabetes.midlet.getDisplay().setCurrent(thisobject);
                                   }
                               }
                            };
                  confirm.setCommandListener(cmdlistner);
                  HelpDiabetes.midlet.getDisplay().setCurrent(confirm);
                         }
                   }

               }else{
                  new UserInfo().Report(str_invalid_fooditemname);
               }
            }else{
               new UserInfo().Report(str_invalid_percentage);
            }
         }
      }


      public void itemStateChanged(Item item) {
      }



      void addCustomItem(Displayable display){

         curdisp=display;
         addCommand(VoegToe);
         removeCommand(Opslaan);
         foodItemName.setString(str_default_name);
         percentage.setString("");
         amount.setString("");
         HelpDiabetes.midlet.getDisplay().setCurrent(this);
         // The reset makes the next confirmed entry be added rather than overwrite a record.
         shownrecid=0;
      }

      /**
       * The caller passes the stored values and a nonzero recid so that saving overwrites that
       * record.
       */
      void ChangeItem(Displayable display,String fname,int perc,int amount,int recid){

         foodItemName.setString(fname);
         percentage.setString(Integer.toString(perc));
         this.amount.setString(Integer.toString(amount));
         shownrecid=recid;
         curdisp=display;
         addCommand(Opslaan);
         removeCommand(VoegToe);
         HelpDiabetes.midlet.getDisplay().setCurrent(this);

      }

      void addItemToList(String name,int perc,int amount, int recid){

         try{
            // The store is opened lazily and created if absent, then kept in the shared static
            // field for later calls.
            if (HelpDiabetes.selitemsrs==null)
               HelpDiabetes.selitemsrs= RecordStore.openRecordStore("selecteditems", true);
            // sla a.h.w. csv op
            String field1=name.replace(',','|');
            String item1=field1+","+Integer.toString(perc)+","+Integer.toString(amount);

            byte [] bu= item1.getBytes();
            // als recid = 0 toevoegen anders updaten
            if (recid==0)
               HelpDiabetes.selitemsrs.addRecord(bu,0,bu.length);
            else
               HelpDiabetes.selitemsrs.setRecord(recid, bu,0,bu.length);



         }catch(Exception e){
            // Any failure, including record store errors, is reported here, and the record is not
            // written; the listener still switches screens afterwards.
            new ReportException().Report("Exception in GetCustomizedItemForm.addItemToList",e,true);
         }

      }

}
