/*
 * Keeps a table of named variables, each mapped to a parsed MExpression, and evaluates text
 * statements against it. reset() empties the table and defines PI and E. execute() splits a
 * statement at "=": one part is evaluated as an expression, two parts define a variable and then
 * evaluate it, and more parts give an error message. Errors are returned as text, not thrown, so
 * callers always get a string to show. execute, defineVariable and getVariableValue each set
 * referencesToExpression back to null.
 */
import java.util.Hashtable;
import java.util.Vector;

class MUniverse
{
  public Hashtable variablesAndExpressions;
  public Hashtable referencesToExpression;
  public MUniverse()
    {
      reset();
    }
  public void reset()
    {
      // Replacing the table drops every user definition, so only the defaults added below remain.
      variablesAndExpressions=new Hashtable();
      // Define default constants
      try
      {
        defineVariable("PI", "3.141592653589793");
        defineVariable("E", "2.718281828459045");
      }
      catch (Exception e)
      {
      }
    }
  // Returns the output of the expression
  public String execute(String statement)
    {
      referencesToExpression=null;
      // For example, "y=PI*2" yields two parts. "y" is trimmed and stored, and the result of PI*2
      // is returned.
      Vector halves=MStringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(statement, "=");
      if (halves.size()==1)
      // If there is only one half after splitting at the '=' then the entire statement
      // is an expression, not an instruction to define a function variable.
      {
        MExpression expression=null;
        try
        {
          expression=new MExpression(statement);
          return ""+expression.evaluateExpression(this);
        } catch (VariableNotDefinedException e)
        {
          // An expression that names an undefined variable gives back its own text instead of a
          // number.
          return expression.getExpression();
        } catch (InvalidFunctionSyntaxException e)
        {
          return ""+e.getLocalizedMessage();
        } catch (Exception e)
        {
          return ""+e.getLocalizedMessage();
        }
      }
      else
      if (halves.size()==2)
      // If halves contains two elements then there was only one '=' character: the
      // statement was an attempt to define a function variable.
      {
        MExpression expression=null;
        try
        {
          // Only the name is trimmed here; the right-hand text goes to the parser as it is.
          expression=defineVariable(((String)halves.elementAt(0)).trim(), (String)halves.elementAt(1));
          return ""+expression.evaluateExpression(this);
        } catch (VariableNotDefinedException e)
        {
          return expression.getExpression();
        } catch (InvalidFunctionSyntaxException e)
        {
          return ""+e.getLocalizedMessage();
        } catch (Exception e)
        {
          return ""+e.getLocalizedMessage();
        }
      }
      else
      return "Invalid syntax in statement '"+statement+"'. More than one '=' characters found.";
    }
  public MExpression defineVariable(String variableName, String variableExpression) throws Exception
    {
      referencesToExpression=null;
      // The expression is parsed before the name is checked, so a parse error is reported ahead of
      // a bad name.
      MExpression e=new MExpression(variableExpression);
      if (variableNameValid(variableName))
      {
        // Hashtable.put overwrites any earlier definition with the same name, so redefining a
        // variable replaces it.
        variablesAndExpressions.put(variableName, e);
      }
      else
      throw new Exception("Invalid variable name '"+variableName+"'.");
      return e;
    }
  public MExpression getVariableValue(String name)
    {
      referencesToExpression=null;
      return (MExpression) variablesAndExpressions.get(name);
    }
  public static boolean variableNameValid(String name)
    {
      if (name==null || name.length()==0)
      return false;
      // A name passes only if removing its non-alphabetic characters leaves it unchanged. Null or
      // empty names are always rejected.
      return MStringTools.replaceNonAlphaCharacters(name, "").equals(name);
    }
  public static void main(String[] inputs)
    {
      if (inputs.length>0)
      {
        System.out.println("Input: "+inputs[0]);
        System.out.println("Output: "+new MUniverse().execute(inputs[0]));
      }
    }
}
