/*
 * Stand-in for the outside floating-point class that the app uses on phones without float
 * (not served by any registry): only the members the app calls, on a Java double.
 */
public class Float{

      private final double value;

      public Float(long value){
         this.value=value;
      }

      private Float(double value){
         this.value=value;
      }

      public Float Mul(long factor){
         return new Float(value*factor);
      }

      public Float Div(long divisor){
         return new Float(value/divisor);
      }

      public String toString(){
         return Double.toString(value);
      }

}
