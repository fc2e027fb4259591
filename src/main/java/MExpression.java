import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Defines a general mathematical expression.
*/
class MExpression
{
	/**
	* The type of the expression.
	*/
	protected int type;

	/**
	* The type value of an additive expression.
	*/
	protected final int ADDITIVE_SET = 1;

	/**
	* The type value of a multiplicative expression.
	*/
	protected final int MULTIPLICATIVE_SET = 2;

	/**
	* The type value of a function expression.
	*/
	protected final int FUNCTION = 3;

	/**
	* The type value of an element expression.
	*/
	protected final int ELEMENT = 4;

	/**
	* The positive sign on a parameter.
	*/
	protected final int POSITIVE = 1;

	/**
	* Sign not defined.
	*/
	protected final int UNDEFINED = 0;

	/**
	* The negative sign on a parameter.
	*/
	protected final int NEGATIVE = -1;

	/**
	* The expression's parent expression.
	*/
	protected MExpression parent;

	/**
	* A set of positive parameters.
	*/
	protected Vector pSet;

	/**
	* A set of negative parameters.
	*/
	protected Vector nSet;

	/**
	* The element held by this expression.
	*/
	protected MElement element;

	/**
	* The current expression's function code. NOT_A_FUNCTION means that no
	* function exists for the function.
	*/
	protected int function;

	protected static final int NOT_A_FUNCTION = 0;
	protected static final int RESET = 1;
	protected static final int CREATE_POLYGON_GROUP = 2;
	protected static final int DRAW_PARAMETRIC_EQUATION = 3;
	protected static final int DRAW_FUNCTION_OF_TWO_VARIABLES = 4;
	protected static final int POW = 5;
	protected static final int ABSPOW = 6;
	protected static final int COS = 7;
	protected static final int SIN = 8;
	protected static final int TAN = 9;
	protected static final int ABS = 10;
	protected static final int SQRT = 11;
	protected static final int LN = 12;
	protected static final int SHOW_DEFINED_VARIABLES = 13;
	protected static final int SHOW_FUNCTIONS = 14;
	
	/**
	 * validFunctionName, validFunctionParameters and functionCodes are parallel arrays read by the
	 * same index. An entry added, removed or moved in one must be matched in the other two.
	 */
	public static String[] validFunctionName = new String[] {"reset", "createpolygongroup", "drawparametricequation", "drawfunctionoftwovariables", "cos", "sin", "tan", "abs", "pow", "abspow", "sqrt", "ln", "showdefinedvariables", "showfunctions"};
	
	/**
	 * Argument counts, indexed like validFunctionName. construct rejects a call whose count
	 * differs.
	 */
	private static int[] validFunctionParameters = new int[] {0, //"reset", 
															  1, //"createpolygongroup",
															  11, //"drawparametricequation",
															  9, //"drawfunctionoftwovariables",													  												  													  
															  1, //"cos",																										  												  
															  1, //"sin",														  
															  1, //"tan",			
															  1, //"abs", 
															  2, //"pow", 
															  2, //"abspow",
															  1, //"sqrt",
															  1, //"ln",
															  0, //"showdefinedvariables",
															  0, //"showfunctions"
															  };
															  
	/**
	 * Codes in the same order as validFunctionName. Both construct and functionName map between
	 * name and code through this shared index.
	 */
	private static int[] functionCodes = new int[] {RESET, 
													CREATE_POLYGON_GROUP,
													DRAW_PARAMETRIC_EQUATION,
													DRAW_FUNCTION_OF_TWO_VARIABLES,												  													  
													COS,																										  												  
													SIN,														  
													TAN,			
													ABS, 
													POW, 
													ABSPOW,
													SQRT,
													LN,
													SHOW_DEFINED_VARIABLES,
													SHOW_FUNCTIONS};
	
	/**
	* The maximum number of iterations an expression can be evaluated. After
	* which, an exception is thrown identifying an un-resolvable expression.
	*/
	private int MAXIMUM_ITERATION_DEPTH_PER_EXPRESSION = 100;

	/**
	* If a function, these are the parameters used by the function.
	*/
	protected Vector parameters;

	/**
	* Set to true to have a line of text stated at each parsing step. Useful
	* for watching the parsing process, particularly if in debug mode.
	*/
	public boolean verboseParsingOutput = false;

	/**
	* Returns a string representing this expression.
	*/
	public String getExpression()
	{
		String string = "";
		if (type == ELEMENT)
		{
			// Element type 0: long value.
			if (element.type == 0)
			{
				return string + element.longValue;
			}
			// Element type 1: real value.
			else if (element.type == 1)
			{
				return string + element.doubleValue;
			}
			// Element type 2: variable.
			else if (element.type == 2)
			{
				return element.variableName;
			}
			return "UnknownElementType";
		}
		else if (type == FUNCTION)
		{
			string = string + functionName(function) + "(";
			for (int i = 0; i < parameters.size(); i ++)
			{
				MExpression ithParameter = (MExpression) parameters.elementAt(i);
				string = string + ithParameter.getExpression();
				if (i < parameters.size() - 1)
				{
					string = string + ", ";
				}
			}
			return string + ")";
		}
		else if (type == MULTIPLICATIVE_SET)
		{
			string = string + "(";
			for (int i = 0; i < pSet.size(); i ++)
			{
				MExpression ithParameter = (MExpression) pSet.elementAt(i);
				string = string + ithParameter.getExpression();
				if (i < pSet.size() - 1)
				{
					string = string + " * ";
				}
			}
			for (int i = 0; i < nSet.size(); i ++)
			{
				MExpression ithParameter = (MExpression) nSet.elementAt(i);
				string = string + " / ";
				string = string + ithParameter.getExpression();
			}
			return string + ")";
		}
		else if (type == ADDITIVE_SET)
		{
			string = string + "(";
			for (int i = 0; i < pSet.size(); i ++)
			{
				MExpression ithParameter = (MExpression) pSet.elementAt(i);
				string = string + ithParameter.getExpression();
				if (i < pSet.size() - 1)
				{
					string = string + " + ";
				}
			}
			// Negative terms are printed after all positive ones. "a-b+c" prints as "(a + c - b)"
			// and "-x" as "( - x)".
			for (int i = 0; i < nSet.size(); i ++)
			{
				MExpression ithParameter = (MExpression) nSet.elementAt(i);
				string = string + " - ";
				string = string + ithParameter.getExpression();
			}
			return string + ")";
		}
		else
		{
			return "InvalidType:" + type;
		}
	}
	
	/**
	 * Uses the index shared with validFunctionName. An unknown code yields a marker text instead
	 * of throwing.
	 */
	private String functionName(int function)
	{
		for (int i = 0; i < functionCodes.length; i ++)
		{
			if (functionCodes[i] == function)
			{
				return validFunctionName[i];
			}
		}
		return "UnknownFunctionType:" + function;
	}
	
	private int functionParameters(int function)
	{
		for (int i = 0; i < functionCodes.length; i ++)
		{
			if (functionCodes[i] == function)
			{
				return validFunctionParameters[i];
			}
		}
		return -1;
	}

	/**
	* Attempts to evaluate the expression and return the actual result of
	* the expression.
	*/
	public double evaluateExpression(MUniverse universe) throws Exception
	{
		double d = 0;
		String s = "";
		if (type == ELEMENT)
		{
			// If we have a real value or long value then it is easy.
			if (element.type == 0)
			{
				return element.longValue;
			}
			else if (element.type == 1)
			{
				return element.doubleValue;
			}
			// If we have a variable, we have to resolve this.
			else if (element.type == 2)
			{
				// Create the reference counter table if needed.
				if (universe.referencesToExpression == null)
				{
					universe.referencesToExpression = new Hashtable();
				}

				// Increase the prior iterations of this expression.
				if (universe.referencesToExpression.get(element.variableName)
					!= null)
				{
					// The counter is kept as a decimal string. The first lookup of a name stores
					// "0" and each later one adds 1, so the 103rd lookup sees 101 and throws. This
					// class never lowers or clears the count, so it limits every lookup of the
					// name made with this universe, not only nested ones.
					int prevValue = Integer.parseInt((String)
						universe.referencesToExpression.get(element.variableName));
					if (prevValue > MAXIMUM_ITERATION_DEPTH_PER_EXPRESSION)
					{
						throw new Exception("Expression not resolved");
					}
					universe.referencesToExpression.put(element.variableName,
						(prevValue + 1) + "");
				}
				else
				{
					universe.referencesToExpression.put(element.variableName,
						"0");
				}

				MExpression varValue = (MExpression)
					universe.variablesAndExpressions.get(element.variableName);
				if (varValue == null)
				{
					throw new VariableNotDefinedException("Variable '" +
						element.variableName + "' not defined.");
				}
				// A self-referring definition such as x = x + 1 recurses here until the counter
				// above passes the limit. That turns endless recursion into an exception. The name
				// is counted before this lookup, so an undefined name is counted too.
				return varValue.evaluateExpression(universe);
			}
			throw new Exception("Unknown element type: " + element.type);
		}
		else if (type == FUNCTION)
		{
			switch (function)
			{
				case POW:
					d = pow(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe),
						((MExpression) parameters.elementAt(1))
						.evaluateExpression(universe));
					break;
				case ABSPOW:
					d = abspow(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe),
						((MExpression) parameters.elementAt(1))
						.evaluateExpression(universe));
					break;
				case COS:
					d = Math.cos(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				case SIN:
					d = Math.sin(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				case TAN:
					d = Math.tan(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				case ABS:
					d = Math.abs(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				case SQRT:
					d = Math.sqrt(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				case LN:
					d = Math.log(((MExpression) parameters.elementAt(0))
						.evaluateExpression(universe));
					break;
				
				// Print the names of all variables defined in the universe.
				case SHOW_DEFINED_VARIABLES:
					// These commands report their outcome by throwing an Exception whose message
					// is the result text, and main prints that message. No value is returned for
					// them.
					Enumeration en = universe.variablesAndExpressions.keys();
					while (en.hasMoreElements())
					{
						String s2 = (String) en.nextElement();
						s = s + s2 + (en.hasMoreElements() ? ", " : "");
					}
					throw new Exception(s);
					
				case SHOW_FUNCTIONS:
					for (int i = 0; i < validFunctionName.length; i ++)
					{
						s = s + validFunctionName[i] + (i < validFunctionName.length - 1 ? ", ": "");
					}
					throw new Exception(s);

				case RESET:
					universe.reset();
					throw new Exception("Maths universe reset.");
					
				case CREATE_POLYGON_GROUP:
					// Only available when the 3D Matrix classes are present.
					try
					{
						// The group name is the argument's text, not its value, so
						// createpolygongroup(a+b) names the group "(a + b)".
						String name = ((MExpression) parameters.elementAt(0)).getExpression();
						ModelFolder rootFolder = Reference.model3DMatrix.rootFolder;
						if (rootFolder == null)
						{
							throw new Exception("No root folder has been defined");
						}
						PolygonGroup p = new PolygonGroup(name, rootFolder, true, "Direct Representation", true);
						Reference.undo3DMatrix.createUndoSavedInstance("add polygon group");
						rootFolder.polygonGroups.add(p);
						p.directRepresentation.setActive();
						Reference.objectBrowser.update();
						throw new Exception("Polygon group created.");
					}
					catch (NoClassDefFoundError e)
					{
						throw new Exception("This function is only available with 3D Matrix.");
					}
					
				case DRAW_PARAMETRIC_EQUATION:
					// Only available when the 3D Matrix classes are present.
					try
					{
						Reference.objectEditor.builder.drawParametricEquation(
						universe,
						 (MExpression) parameters.elementAt(0), (MExpression) parameters.elementAt(1), (MExpression) parameters.elementAt(2), (MExpression) parameters.elementAt(3),
						 (MExpression) parameters.elementAt(4), (MExpression) parameters.elementAt(5), (MExpression) parameters.elementAt(6), (MExpression) parameters.elementAt(7), 
						 (MExpression) parameters.elementAt(8), (MExpression) parameters.elementAt(9), (MExpression) parameters.elementAt(10));
						throw new Exception("Parametric equation drawn.");
					}
					catch (NoClassDefFoundError e)
					{
						throw new Exception("This function is only available with 3D Matrix.");
					}
				
					
				case DRAW_FUNCTION_OF_TWO_VARIABLES:
					// Only available when the 3D Matrix classes are present.
					try
					{
						Reference.objectEditor.builder.drawFunctionOfTwoVariables(
						universe,
						 (MExpression) parameters.elementAt(0), (MExpression) parameters.elementAt(1), (MExpression) parameters.elementAt(2), (MExpression) parameters.elementAt(3),
						 (MExpression) parameters.elementAt(4), (MExpression) parameters.elementAt(5), (MExpression) parameters.elementAt(6), (MExpression) parameters.elementAt(7), 
						 (MExpression) parameters.elementAt(8));
						throw new Exception("Function of two variables drawn.");
					}
					catch (NoClassDefFoundError e)
					{
						throw new Exception("This function is only available with 3D Matrix.");
					}
				
				default:
					throw new Exception("Invalid function type: " + function);
			}
			// Reached only by the numeric functions; every other case above throws.
			return d;
		}
		else if (type == MULTIPLICATIVE_SET)
		{
			double product = 1;
			for (int i = 0; i < pSet.size(); i ++)
			{
				product *= ((MExpression) pSet.elementAt(i))
					.evaluateExpression(universe);
			}
			for (int i = 0; i < nSet.size(); i ++)
			{
				// Division by zero follows double arithmetic and gives Infinity or NaN instead of
				// throwing.
				product /= ((MExpression) nSet.elementAt(i))
					.evaluateExpression(universe);
			}
			return product;
		}
		else if (type == ADDITIVE_SET)
		{
			double sum = 0;
			for (int i = 0; i < pSet.size(); i ++)
			{
				sum += ((MExpression) pSet.elementAt(i)).
					evaluateExpression(universe);
			}
			for (int i = 0; i < nSet.size(); i ++)
			{
				sum -= ((MExpression) nSet.elementAt(i)).
					evaluateExpression(universe);
			}
			return sum;
		}
		throw new Exception("Invalid expression type: " + type);
	}

	public double evaluateExpression() {return 0;}

	/**
	* Returns getExpression().
	*/
	public String toString()
	{
		return getExpression();
	}


	private String unprocessedExpression = null;

	/**
	 * unprocessedExpression is this node's own input. An error raised in a nested node quotes that
	 * sub-expression rather than the whole user input. Re-parses through construct keep it
	 * unchanged.
	 */
	private MExpression(String expression, int depth) throws Exception
	{
		this.unprocessedExpression = expression;
		pSet = new Vector();
		nSet = new Vector();
		function = NOT_A_FUNCTION;
		construct(expression, depth);
	}

	public MExpression(String expression) throws Exception
	{
		this(expression, 0);
	}

	private void construct(String expression, int depth) throws Exception
	{
		// All spaces are removed before any test, so "2 * x" and "2*x" parse the same, and "1 2"
		// becomes the integer 12.
		String expr = MStringTools.stringReplaceCaseInsensitive(expression, " ", "");
		println("Parsing " + expr, depth);

		// If the expression is enclosed in brackets and the inner part is
		// still balanced, strip the outer pair and parse again.
		if (MStringTools.stringStartsWith(expr, "(") &&
			MStringTools.stringEndsWith(expr, ")"))
		{
			String innerExpression =
				expr.substring(1, expr.length() - 1);
			if (expressionHasValidBracketSyntax(innerExpression))
			{
				println("Re-parsing with brackets removed", depth);
				construct(innerExpression, depth);
				return;
			}
		}

		// Step 2 checks for a valid integer value, and if so then returns an element of that type.
		try
		{
			// parseInt accepts a leading sign, so "-5" becomes one element rather than an additive
			// set. Values outside int range, such as "3000000000", fall through to the real step.
			int intValue = Integer.parseInt(expr);
			element = new MElement(intValue);
			type = ELEMENT;
			println("Terminated as integer element", depth);
			return;
		}

		// Step 3 checks for a valid real value, and if so then returns an element of that type.
		catch (Exception e)
		{
			try
			{
				// parseDouble also accepts forms such as "2e-3", "NaN" and "Infinity". These
				// become real elements before the - in "2e-3" could be read as an operator.
				double doubleValue = Double.parseDouble(expr);
				element = new MElement(doubleValue);
				type = ELEMENT;
				println("Terminated as real element", depth);
				return;
			}
			catch (Exception e2)
			{
				// Step 4 checks for pure additive expressions 'x + y - z'. Concentrates on processing bracketed recursive
				// expressions and only breaks the expression at the highest order level.
				char[] character = expr.toCharArray();
				int nextToParseState = UNDEFINED;
				int bracketDepth = 0;
				String currentExpressionEntity = "";
				// Splits at + and - outside brackets. Signs are left out of the segment, and the
				// sign read before a segment picks pSet or nSet. "a-b+c" gives pSet {a, c} and
				// nSet {b}. "-x" gives nSet {x} alone, i.e. 0 - x.
				for (int i = 0; i < character.length; i ++)
				{
					// A + or - directly after *, / or ^ is the sign of the next operand.
					boolean unarySign = ((character[i] == '+') || (character[i] == '-'))
						&& (i > 0) && ((character[i - 1] == '*') ||
						(character[i - 1] == '/') || (character[i - 1] == '^'));
					if (((character[i] == '+') || (character[i] == '-'))
						&& (bracketDepth <= 0) && !unarySign)
					{
						// We don't consider this one as either a + or - sign.
					}
					else
					{
						currentExpressionEntity = currentExpressionEntity + character[i];
					}
					if (character[i] == '(')
					{
						bracketDepth ++;
					}
					if (character[i] == ')')
					{
						bracketDepth --;
						// This throw covers all later steps too. The multiplicative and exponent
						// passes do not test for a negative depth.
						if (bracketDepth < 0)
						{
							throw new Exception("Expression '" +
							unprocessedExpression +
							"' contains an error. " +
							"'" + expr + "' begins with too " +
							"many close brackets. ");
						}
					}

					// This IF statement will detect when we have hit either
					// a + or a - sign, or we have hit a sequence of + and -
					// and since we are curently now reading the 2nd or >
					// value.
					if ((bracketDepth <= 0) &&
						((((character[i] == '+') || (character[i] == '-')) && !unarySign) ||
						((nextToParseState != UNDEFINED) &&
						(i == character.length - 1))))
					{
						// An empty segment comes from a leading sign or a run of signs and is
						// skipped, so in a run only the last sign counts: "a--b" gives nSet {b}.
						// The final segment is closed only after a sign has been seen, so text
						// with no top-level + or - leaves both sets empty.
						if (currentExpressionEntity.length() > 0)
						{
							if ((nextToParseState == POSITIVE) ||
								(nextToParseState == UNDEFINED))
							{
								println("Inner expression '" +
									currentExpressionEntity + "' " +
									"to be parsed", depth);
								pSet.add(new MExpression(
									currentExpressionEntity, depth + 1));
							}
							else
							{
								println("Inner expression '" +
									currentExpressionEntity + "' " +
									"to be parsed", depth);
								nSet.add(new MExpression(
									currentExpressionEntity, depth + 1));
							}
						}
						currentExpressionEntity = "";
						if ((character[i] == '+') || (character[i] == '-') ||
							(i == character.length - 1))
						{
							nextToParseState =
								((character[i] == '+') ? POSITIVE : NEGATIVE);
						}
					}
				}
				// Unclosed brackets are likewise only reported here, before the multiplicative and
				// exponent steps run.
				if (bracketDepth > 0)
				{
					throw new Exception("Expression '" +
						unprocessedExpression + "' contains an error. " +
						"'" + expr + "' requires another closing backet. ");
				}
				if (pSet.size() > 0 || nSet.size() > 0)
				{
					type = ADDITIVE_SET;
					println("Returning an additive set", depth);
					return;
				}

				// Step 5 checks for multiplicative expressions ' x * y / z', like the previous step, concentrates on processing highest order parameters.
				String currentExpressionEntity2 = "";
				int nextToParseState2 = UNDEFINED;
				int bracketDepth2 = 0;
				// Same scheme for * and / outside brackets. "a/b*c" gives pSet {a, c} and nSet
				// {b}, evaluated as a*c/b. A sign kept after * or / stays in its segment, so
				// "2*-3" splits into "2" and "-3".
				for (int i = 0; i < character.length; i ++)
				{
					if (((character[i] == '*') || (character[i] == '/')) &&
						(bracketDepth2 <= 0))
					{
						// Do not include this character within the expression.
					}
					else
					{
						currentExpressionEntity2 =
							currentExpressionEntity2 + character[i];
					}
					if (character[i] == '(')
					{
						bracketDepth2 ++;
					}
					if (character[i] == ')')
					{
						bracketDepth2 --;
					}

					// A multiplicative segment ends when we are outside brackets AND EITHER we are on a * or / sign,
					// OR we are on the last character of the expression after an earlier * or / symbol.
					if ((bracketDepth2 <= 0) &&
						((character[i] == '*') || (character[i] == '/') ||
						((nextToParseState2 != UNDEFINED) &&
						(i == character.length - 1))))
					{
						// Rejects an empty segment, as in "*a" or "a**b".
						if (currentExpressionEntity2.length() == 0)
						{
							throw new Exception("Expression '" +
								unprocessedExpression + "' contains an error. " +
								"'" + expr + "' cannot begin with a '*' or " +
								"'/' character. ");
						}
						if ((nextToParseState2 == POSITIVE) ||
							(nextToParseState2 == UNDEFINED))
						{
							println("Inner expression '" +
								currentExpressionEntity2 + "' " +
								"to be parsed", depth);
							pSet.add(new MExpression(
								currentExpressionEntity2, depth + 1));
						}
						else
						{
							println("Inner expression '" +
								currentExpressionEntity2 + "' " +
								"to be parsed", depth);
							nSet.add(new MExpression(
								currentExpressionEntity2, depth + 1));
						}
						currentExpressionEntity2 = "";
						if ((character[i] == '*') || (character[i] == '/'))
						{
							nextToParseState2 =
								((character[i] == '*') ? POSITIVE : NEGATIVE);
						}
					}
				}
				if (pSet.size() > 0 || nSet.size() > 0)
				{
					type = MULTIPLICATIVE_SET;
					println("Returning a multiplicative set", depth);
					return;
				}

				// This step checks for exponent functions that are in a single segment separated by ^ characters. If that is found, it processes
				// all possible functions.
				int bracketDepth3 = 0;
				String currentExpressionEntity3 = "";
				int nextToParseState3 = UNDEFINED;
				Vector functionParameters = new Vector();
				// Splits at ^ outside brackets. As above, the last segment is closed only once a ^
				// has been seen, so text without a top-level ^ yields no segments.
				for (int i = 0; i < character.length; i ++)
				{
					if ((character[i] != '^') || (bracketDepth3 > 0))
					{
						currentExpressionEntity3 =
							currentExpressionEntity3 + character[i];
					}
					if (character[i] == '(')
					{
						bracketDepth3 ++;
					}
					if (character[i] == ')')
					{
						bracketDepth3 --;
					}

					if ((bracketDepth3 <= 0) &&
						((character[i] == '^') ||
						((nextToParseState3 != UNDEFINED) &&
						(i == character.length - 1))))
					{
						if (currentExpressionEntity3.length() == 0)
						{
							throw new Exception("Expression '" +
								unprocessedExpression + "' contains an error. " +
								"'" + expr + "' cannot begin with a '^' " +
								"character. ");
						}
						nextToParseState3 = POSITIVE;
						println("Exponent segment '" +
							currentExpressionEntity3 + "' added as " +
							"parameter function", depth);
						functionParameters.add(currentExpressionEntity3);
						currentExpressionEntity3 = "";
					}
				}
				if (functionParameters.size() > 0)
				{
					type = FUNCTION;
					function = POW;
					// A single segment means the text ended with '^', as in "a^".
					if (functionParameters.size() == 1)
					{
						throw new Exception("Expression '" +
							unprocessedExpression + "' contains an error. " +
							"'" + expr + "' has an invalid use of '^' " +
							"characters. ");
					}
					else if (functionParameters.size() == 2)
					{
						parameters = new Vector(2);
						parameters.add(new MExpression((String)
							functionParameters.elementAt(0), depth + 1));
						parameters.add(new MExpression((String)
							functionParameters.elementAt(1), depth + 1));
						println("Returning an exponent function from " +
							"single ^ symbol within expression " +
							expr, depth);
						return;
					}
					else
					{
						// Three or more segments are regrouped to the left and re-parsed, so
						// "a^b^c" becomes "(a^b)^c". Powers therefore associate to the left.
						String newExpression = "(";
						for (int i = 0; i < functionParameters.size() - 1; i ++)
						{
							String ithParameters =
								(String) functionParameters.elementAt(i);
							newExpression = newExpression + ithParameters;
							if (i < functionParameters.size() - 2)
							{
								newExpression = newExpression + "^";
							}
						}
						newExpression = newExpression + ")^" +
							(String) functionParameters.elementAt(
								functionParameters.size() - 1);
						println("Re-parsing expression '" + expr + "' with " +
							"non-ambiguous bracket use", depth);
						construct(newExpression, depth);
						return;
					}
				}

				// This step checks for named functions with their parameters. They must be
				// functions listed in validFunctionName. Otherwise it could be a single element.
				String[] parameters = MStringTools.parseFunctionIntoNameAndParameters(expr);
				if (parameters != null)
				{
					String functionName = parameters[0];
					int paramCount = parameters.length - 1;
					// Names are matched exactly with equals. A call with an unknown name throws
					// instead of falling back to a variable.
					for (int i = 0; i < validFunctionName.length; i ++)
					{	
						// If a valid function name was found.
						if (functionName.equals(validFunctionName[i]))
						{
							// If we have the right number of arguments.
							if (paramCount == validFunctionParameters[i])
							{
								// Make the parameters.
								this.parameters = new Vector(paramCount);
								for (int j = 0; j < paramCount; j ++)
								{
									String parameterExpression =
										parameters[j + 1];
									this.parameters.add(new MExpression(
										parameterExpression, depth + 1));
								}
								type = FUNCTION;
								function = functionCodes[i];
								println("Returning a function", depth);
								return;
							}
							else
							{
								throw new Exception("Expression '" +
								unprocessedExpression + "' contains an " +
								"error. Function " + expr + " must have " +
								validFunctionParameters[i] + " " +
								"parameter(s).");
							}
						}
					}
					throw new Exception("Expression '" +
						unprocessedExpression + "' contains an error. " +
						"Function " + functionName + " unknown.");
				}

				// As a last resort check for a valid element.
				if (MUniverse.variableNameValid(expr))
				{
					element = new MElement(expr);
					type = ELEMENT;
					println("Terminated as variable element", depth);
					return;
				}
				throw new Exception("Expression '" + unprocessedExpression +
					"' contains an error. '" + expr + "' is not a " +
					"valid element. ");
			}
		}
	}

	/**
	* Substitution is not implemented; returns this expression unchanged.
	*/
	public MExpression substitute(String variable, MExpression substituteExpr)
	{
		return this;
	}

	/**
	* Checks to see that every open bracket 'begin' has a valid matching
	* close bracket 'end' and pairs of brackets are all valid.
	*/
	private boolean expressionHasValidBracketSyntax(String expression)
	{
		// Returns false as soon as a close bracket has no open one, so ")(" fails even though the
		// counts match.
		char[] c = expression.toCharArray();
		int bracketDepth = 0;
		for (int i = 0; i < c.length; i ++)
		{
			if (c[i] == '(')
			{
				bracketDepth ++;
			}
			else if (c[i] == ')')
			{
				bracketDepth --;
				if (bracketDepth < 0)
				{
					return false;
				}
			}
		}
		if (bracketDepth == 0)
		{
			return true;
		}
		return false;
	}

	private void println(String phrase, int depth)
	{
		if (verboseParsingOutput)
		{
			// Two spaces of indent per nesting level.
			for (int i = 0; i < depth; i ++)
			{
				System.out.print("  ");
			}
			System.out.println(phrase);
		}
	}

	/**
	 * Parses only args[0] and evaluates it in a new MUniverse. Parse errors, evaluation errors and
	 * command results all appear as printed messages.
	 */
	public static void main(String[] args)
	{
		if (args.length == 0)
		{
			System.out.println("Syntax: java MExpression \"generalMathematicalExpression\"");
			System.out.println("Example: java MExpression \"(x+y)^2*cos(a)\"");
			System.out.print("Valid functions: ");
			for (int i = 0; i < validFunctionName.length; i ++)
			{
				System.out.print(validFunctionName[i]);
				if (i < validFunctionName.length - 1)
				{
					System.out.print(", ");
				}
			}
			System.exit(0);
		}
		MExpression mExpression = null;

		try
		{
			mExpression = new MExpression(args[0]);
		}
		catch (Exception e)
		{
			System.out.println(e.getLocalizedMessage());
		}

		if (mExpression != null)
		{
			System.out.println("Expression returned: " + mExpression);
			try
			{
				System.out.println("Value: " + mExpression.evaluateExpression(new MUniverse()));
			}
			catch (Exception e)
			{
				System.out.println(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	* Used for processing exponent functions. Raises the magnitude of the
	* base and keeps the base's sign.
	*/
	private double abspow(double base, double exponent)
	{
		double returnValue;
		// Works on the magnitude and restores the sign afterwards. abspow(-2, 2) is -4 where pow
		// gives 4, and abspow(-8, 1.0/3) is -2 where Math.pow gives NaN.
		int sign = (base < 0 ? -1: 1);
		base = (base < 0 ? -base: base);
		// Magnitudes below 0.00001 give 0 for any exponent, so a negative exponent does not
		// produce Infinity.
		if (base < 0.00001)
		{
			returnValue = 0;
		}
		else
		{
			returnValue = sign * Math.pow(base, exponent);
		}
		return returnValue;
	}
	
	/**
	* Used for processing exponent functions. Bases close to zero give zero.
	*/
	private double pow(double base, double exponent)
	{
		double returnValue;
		// Same cut-off as abspow: pow(0.000001, -1) is 0, not 1000000. A negative base follows
		// Math.pow, so a fractional exponent gives NaN.
		if ((base < 0 ? -base: base) < 0.00001)
		{
			returnValue = 0;
		}
		else
		{
			returnValue = Math.pow(base, exponent);
		}
		return returnValue;
	}
}
