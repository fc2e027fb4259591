 /**
  * Creates an Element with symbol "H" and mass 1.0 and prints its one-line description.
  */
 class Dean
 {
   public static void main(String args[])
   {
     Element element = new Element("H", 1.0f);
     
     System.out.println(element.describe());
   }
 }
