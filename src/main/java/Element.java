/**
 * Pairs a symbol with an atomic mass, and describe puts both into one sentence; the no-argument
 * constructor is private.
 */
class Element
{
  float atomicMass;
  String symbol;
  private Element() {}
  public Element(String symbol, float atomicMass)
  {
    this.atomicMass = atomicMass;
    this.symbol = symbol;
  }
  
  public String describe()
  {
    return "Element of atomic mass " + atomicMass +" with symbol " + symbol;
  }
}
