/**
 * Builds a randomly varied English paragraph about a planet or star and any life on it, and leaves
 * it in the text field once the constructor returns. The constructor grades temperature, picks gas
 * or solid composition, and rolls life structure and intelligence. It then appends a surface
 * sentence and, if life remains, one of three sequences of environment, appearance, reproduction,
 * communication and remarks phrases. Each phrase is a weighted pattern expanded by randomSentence
 * and appended through addText, with '&' markers between sections. Later describe methods read
 * fields set by earlier ones, so the constructor's call order matters.
 * resolveEndSentenceCharacters runs last and turns the markers '#', '_' and '&' into the object
 * name, hyphens, and joins or sentence breaks.
 */
class PlanetDescriber
{
  //****************************************
  //Configurable parameters
  boolean debug = false;
  private final boolean print = false;

  /**
   * Holds the raw pattern output, with its '#', '_' and '&' markers, while the describe methods
   * run; at the end of the constructor resolveEndSentenceCharacters replaces it with the finished
   * paragraph.
   */
  String text;

  /**
   * Read only in describeEnvironment, where it selects the two star-specific phrases; surface,
   * appearance and other sections use the same patterns for stars and planets.
   */
  boolean isStar;
  /**
   * Inserted for every '#' during the final resolve step, so a pattern such as "the #'s surface"
   * reads with this name, e.g. "the planet's surface".
   */
  String objectName;
  /**
   * determineComposition can clear this for gas planets, so the constructor reads it only after
   * that call; it alone decides between the life sections and the rare no-life sentence.
   */
  boolean lifeExists;
  /**
   * Set only by describeEnvironment for carbon life on a solid planet (true 30% of the time) and
   * read by describeAppearance when intelligence is 0, to choose root and microorganism phrases
   * over surface plant phrases.
   */
  boolean carbonLifeLivesBelowEarth;

  /**
   * Set once in the constructor to 0..8; calculateStructureAndIntelligence needs r above 80 plus
   * this value for high intelligence, so a higher level narrows the high-intelligence band and
   * widens the low one.
   */
  int technologyLevel;
  /**
   * 0 means carbon based and 1 silicon based, as set by calculateStructureAndIntelligence; it
   * selects the environment, appearance, reproduction, communication and remarks patterns.
   */
  int structure;
  /**
   * Read by the constructor and by the appearance, reproduction, communication and remarks
   * methods; a value of 0 makes the constructor skip the communication section in every variant.
   */
  int intelligence;

  /**
   * Below 400 the surface gets asteroid phrases; above 10000 plus a random margin of up to 70000
   * the object becomes a gas planet.
   */
  double radius;
  /**
   * Read only by determineTemperatureGrade; all later choices go through temperatureGrade instead.
   */
  double temperature;
  /**
   * 0 below 100, 1 from 100 to under 400, 2 from 400 to under 1500, 3 at 1500 and above; selects
   * the surface pattern.
   */
  int temperatureGrade;
  int planetComposition; //0:gas, 1:solid

  /**
   * Reset to false at the start of describeSurface and set there only for warm solid planets, 30%
   * of the time; when true it overrides the environment, intelligent-appearance and communication
   * patterns with water phrases.
   */
  boolean lifeUnderWater;

  /**
   * Ordinal labels for the numbers 1 to 36, so order[n-1] gives the label for n; for example
   * order[20] is "21st".
   */
  public static String[] order = {"1st","2nd","3rd","4th","5th","6th","7th","8th","9th","10th","11th","12th","13th","14th","15th",
  "16th","17th","18th","19th","20th","21st","22nd","23rd","24th","25th","26th","27th","28th","29th","30th","31st","32nd","33rd",
  "34th","35th","36th"};

  /**
   * Does all the work in its body: after construction text holds the finished paragraph, and
   * objectName is used only when the markers are resolved at the end.
   */
  public PlanetDescriber(double temperature,double radius,boolean isStar,boolean lifeExists,String objectName)
  {
    this.temperature = temperature;
    this.radius = radius;
    this.isStar = isStar;
    this.lifeExists = lifeExists;
    this.objectName = objectName;

    text = "";
    // (int)(9.0*Math.random()) gives each of 0..8 with equal chance; it must be set before
    // calculateStructureAndIntelligence reads it.
    technologyLevel = (int)(9.0*Math.random()); //the average technological level of the planet's civilization (0 = none)

    // Grade and composition come first because describeSurface reads both and
    // calculateStructureAndIntelligence reads planetComposition.
    determineTemperatureGrade();
    determineComposition();

    String placeName = new WordMaker().randomPlaceName();
    placeName = WordMaker.capitalized(placeName);

    int level = (int)(9.0*Math.random());
    int subLevel = (int)(level*Math.random());
    String dominantSpecies = "50%the dominant/most-interesting/most-sophisticated/most-advanced species/life-form/form-of-life|50%"+
      "the #'s dominant/most-interesting/most-sophisticated/most-advanced life-form/species";

    // Gives 0, 1 or 2 with equal chance and picks which sequence of life sections follows the
    // surface sentence.
    int variant = (int)(3.0*Math.random());

    // Must follow determineComposition, since gas planets always get silicon structure; the
    // structure and intelligence set here steer every later section.
    calculateStructureAndIntelligence();

    //--Describe the surface of the object briefly
    describeSurface();

    //the field may have been cleared by determineComposition()
    if(this.lifeExists)
    {
      // Each section begins with '&', which the resolve step turns into " and " or, once the
      // current sentence has passed 70 characters, into a full stop with the next letter
      // capitalised.
      switch(variant)
      {
        // Variant 0 has no environment section, so carbonLifeLivesBelowEarth keeps its default
        // false when describeAppearance runs; reproduction follows 30% of the time, communication
        // 60% of the time when intelligence is nonzero, and remarks in every run.
        case 0  :
        {
          addText("&");
          // The species phrase becomes the subject; the trailing space separates it from the verb
          // phrase that the next describe method appends, such as "has the appearance of" or
          // "lives".
          addText(randomSentence(dominantSpecies)+" ");
          describeAppearance();
          if(Math.random()<0.3)
          {
            addText("&");
            describeReproduction();
          }
          if(Math.random()<0.6)
          {
            if(intelligence!=0)
            {
              addText("&");
              describeCommunication();
            } 
          }
          if(Math.random()<1.0)
          {
            addText("&");
            describeRemarks();
          }
          break;
        }
        // Variant 1 describes the environment first, then restates the subject before the
        // appearance; communication follows whenever intelligence is nonzero and remarks half the
        // time, with no reproduction section.
        case 1  :
        {
          addText("&");
          addText(randomSentence(dominantSpecies)+" ");
          describeEnvironment();
          addText("&");
          // "it" and "this-species" each appear twice among the six choices, so each is picked
          // with chance 1/3, and "this life form" and "this creature" with 1/6 each.
          addText(randomSentence("100%it/it/this-species/this-species/this-life-form/this-creature")+" ");
          describeAppearance();
          if(intelligence!=0)
          {
            addText("&");
            describeCommunication();
          }
          if(Math.random()<0.5)
          {
            addText("&");
            describeRemarks();
          }
          break;
        }
        // Variant 2 always adds reproduction after the appearance and never communication; remarks
        // follow half the time.
        case 2  :
        {
          addText("&");
          addText(randomSentence(dominantSpecies)+" ");
          describeEnvironment();
          addText("&");
          addText(randomSentence("100%it/it/this-species/this-species/this-life-form/this-creature")+" ");
          describeAppearance();
          addText("&");
          describeReproduction();
          if(Math.random()<0.5)
          {
            addText("&");
            describeRemarks();
          }
          break;
        }
      }
    }
    else if(Math.random()<0.05)
    {
      // Reached only when life is absent, and only 5% of the time; otherwise a lifeless object
      // gets just its surface sentence.
      addText("&");
      // The nine alternatives weigh 10+15+10+10+10+10+10+15+10 = 100, the total
      // indexOfRandomSentence requires.
      addText(randomSentence("10%no life exists/can-be-found/has-been-found on the #|15%no life has been found/discovered/found|"+
        "10%life does not appear to exist|10%life has yet to be found/discovered/found|10%life cannot be detected|"+
        "10%it is doubtful/unlikely that any life exists|10%conditions are-unfavorable/are-not-favorable/appear-unsuitable for "+
        "the-creation-of// life|15%the environment is-unsuitable-for/seems-to-be-unsuitable-for/appears-unfavorable-for any-form-of//"+
        " life to-exist//|10%the # is-without-life/is-lifeless/does-not-support-any-life"));

    }

    // Must run after every addText call, because it rewrites text once; anything appended
    // afterwards would keep its raw markers.
    resolveEndSentenceCharacters();
  }

  /**
   * Buckets the temperature by its three cut-offs; for example 250 gives grade 1, and exactly 400
   * gives grade 2 because each test is a strict less-than.
   */
  public void determineTemperatureGrade()
  {
    if(temperature < 100)
    {
      temperatureGrade = 0;
    }
    else if(temperature < 400)
    {
      temperatureGrade = 1;
    }
    else if(temperature < 1500)
    {
      temperatureGrade = 2;
    }
    else
    {
      temperatureGrade = 3;
    }
  }

  /**
   * Uses a fresh random threshold on each call, so two objects of the same radius can differ in
   * composition.
   */
  public void determineComposition()
  {
    //--Determine if this object is a gas planet or a solid planet

    //Determine the reference radius for the differentiation between gas or solid composition
    double threshold = 70000.0*Math.random();
    // A radius of 10000 or less is always solid and 80000 or more is always gas; for a radius of
    // 30000 the test passes when the threshold is below 20000, a chance of 20000/70000, about
    // 0.29.
    if(radius > 10000 + threshold)
    {
      planetComposition = 0; //gas planet
      // Gas planets therefore keep life only 20% of the time; the constructor checks lifeExists
      // after this call.
      if(Math.random()<0.8)
      {
        lifeExists = false; //life is unlikely on a giant gas planet
      } 
    }
    else
    {
      planetComposition = 1; //solid planet
    }
  }

  /**
   * Picks one surface pattern from size, composition and temperature grade, expands it once and
   * appends it; the water case also sets lifeUnderWater for the later sections.
   */
  public void describeSurface()
  {
    if(debug)Debug.error("Describing surface. ");

    String sentence = "";
    // Reset here so that the warm solid branch below is the only path that sets it for this
    // object.
    lifeUnderWater = false;

    //--Describe the surface briefly
    if(radius < 400) //it's very tiny
    {
      // Weights 40, 30 and 30 add to 100; repeated choices such as the three "surface-is" entries
      // make that wording three times as likely as the others in its slot.
      sentence = "40%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/smooth-and-hard/coarse/"+
        "hard-and-sandy/rocky/stony-and-coarse/very-rocky/dusty-and-rocky|"+
        "30%the # has a-featureless/an-unremarkable/a/a solid-and-metalic/rocky/sandstone/granite/shiny-metalic/smooth surface|"+
        "30%the # has-an-apperance-of/has-the-appearance/resembles/appears-as "+
        "a-large asteroid";
    }
    else
    {
      // For larger objects the pattern depends on composition first and then on temperature grade;
      // each inner case assigns exactly one pattern.
      switch(planetComposition)
      {
        case 0  :          //gaseous planet
        {
          switch(temperatureGrade)
          {
            case 0  :      //0-100K - very cold
            {
              // A single alternative is written with the "100%" prefix, which
              // indexOfRandomSentence recognises as a weight of 100 and strips by its four
              // characters.
              sentence = "100%the-surface-of-the-#-is-cool-and-gaseous/the-#-has-a-cool-gaseous-surface/the-#-is-very-cold "+
                "and-contains-much-amonia_ice/and-contains-much-water_ice////";
              break;
            }
            case 1  :      //100-400K - warm
            {
              sentence = "50%the surface of the # is warm and gaseous|50%the # has a warm gaseous surface";
              break;
            }
            case 2  :      //400-1500K - hot
            {
              sentence = "50%the surface-of-the-#/#'s-surface/# is very-hot-and/hot-and gaseous|50%"+
                "the #'s-surface/surface-environment-of-the-# is gaseous/gaseous-and-highly-turbulent/volatile-and-gaseous";
              break;
            }
            case 3  :      //1500K+ - searing hot
            {
              sentence = "40%the surface-of-the-#/#'s-surface/# is super_hot and gaseous|"+
                "30%the # radiates great/tremendous/enormous heat|30%the # is gaseous "+
                "with a highly turbulent surface";
              break;
            }
          }
          break;
        }
        case 1  :          //solid planet
        {
          switch(temperatureGrade)
          {
            case 0  :      //0-100K - very cold
            {
              sentence = "60%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/"+
                "smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky/"+
              "rocky-and-dusty with-large-crator-impacts"+
                "/with-small-crator-impacts/with-vast-icy-regions/with-many-impacts-from-crators/// |"+
                "30%the-#'s-environment/the-environment-of-the-# is solid/hard/mostly-stony and-coarse/and-sandy/and-rocky// with "+
                "magnificent/large/gaping/deep canyons-of-ice/ravines/ice_crevices/splits-within-the-surface/cracks-on-the-surface|"+
                "10%the # is made-up-of/composed-of/largely-a-great-mass-of ice "+
                "and rock";
              break;
            }
            case 1  :      //100-400K - warm
            {
              sentence = "25%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/"+
                "surface-is rocky/smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky/dusty-and-rocky|"+
                "30%the # has a-rather-featureless/an-unremarkable/a/a solid-and-sandy/rocky/sandstone/granite/"+
                "smooth surface with virtually-no-atmosphere/a-thin-atmosphere/a-thick-gaseous-atmosphere/violently-windy-conditions|"+
                "30%the-#'s-environment/the-environment-of-the-# is solid/hard/mostly-stony and-coarse/and-sandy/and-rocky// with "+
                "magnificent/large/gaping/deep canyons/ravines/crevices/splits-within-the-surface/cracks-on-the-surface|"+
                "15%the surface of the # consists-of/is-made-of silicate-rocks/iron-and-rocks";

              // The 30% override discards the rocky pattern chosen just above and marks the planet
              // as watery, which later switches environment, intelligent appearance and
              // communication to water phrases.
              if(Math.random()<0.3)
              {
                lifeUnderWater = true;
                sentence =
                  "50%the # has great/large ocean/watery regions beneath-the-thick-atmosphere/beneath-the-thin-atmosphere/between-high-mountains"+
                  "/and-diverse-minerals-below-the-surface//|"+
                  "50%the-surface-of-the-#-is-solid-and/while-the-surface-of-the-#-is-solid vast/great regions-of-water/"+
                  "water-worlds exist below the surface";
              }

              break;
            }
            case 2  :      //400-1500K - hot
            {
              sentence = "100%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/"+
                "smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky with-mild-volcanic-activity/with-heavy-volcanic-activity"+
                "/with-violent-volcanic-activity/with-violent-emissions/and-has-frequent-tremors/with-frequent-volcanic-erruptions/"+
                "with-a-thick-gaseous-atmosphere/with-an-arid-appearance/with-a-barren-appearance/and-is-covered-by-many-small-crator-impacts/"+
                "and-is-covered-by-large-crator-impacts/////";
              break;
            }
            case 3  :      //1500K+ - searing hot
            {
              sentence = "50%the #'s-surface/surface-of-the-# is-made-of-a-silicate-rock/has-a-reflective-apperance/is-rocky/"+
                "is-metalic and-heavily-cratered/with-molten-metalic-regions/with-violent-volcanic-activity/and-is-covered-by-deep-impacts-from-crators////|"+
                "50%the # has a smooth-and/// molten/largely-molten surface "+
                "that-is-regularly-bombarded-with-huge-meteorites-releasing-torrents-of-lava"+
                "/with-lava-flowing-from-crator-impacts/////";
              break;
            }
          }
          break;
        }
      }
    }

    // No trailing space is added; the next section starts with '&', which the resolve step turns
    // into a joining word or a sentence break.
    addText(randomSentence(sentence));
  }

  /**
   * Rolls structure from composition and then intelligence from structure; it reads
   * planetComposition and technologyLevel, so both must be set before it runs.
   */
  public void calculateStructureAndIntelligence()
  {
    if(debug)Debug.error("Calculating structure and intelligence. ");
    //--Determine if the life form is carbon based (0) or silicon based (1)
    structure = -1;

    // d is uniform over 0..99, so the d < 10 test below gives solid planets silicon life 10% of
    // the time.
    int d = (int)(100*Math.random());
    // Gas planets always get silicon structure, which keeps the carbon-on-gas case in
    // describeEnvironment from being reached.
    switch(planetComposition)
    {
      case 0  :          //gaseous planet
      {
        structure = 1;
        break;
      }
      case 1  :          //solid planet
      {
        //small chance of silicon based life, otherwise carbon based
        if(d < 10)
        {
          structure = 1;
        }
        else
        {
          structure = 0;
        }
        break;
      }
    }

    //--Determine if intelligence exists in the planet
    intelligence = 0; //intel: 0-no intelligence, 1-low intelligence, 2-high intelligence
    // With technologyLevel 3, for example, r from 0 to 69 gives none (70%), 70 to 83 gives low
    // (14%), and 84 to 99 gives high (16%).
    int r = (int)(100*Math.random());
    switch(structure)
    {
      case 0  :     //carbon-based
      {
        if(r < 70)
        {
          intelligence = 0;
        }
        else if(r > 80+technologyLevel)
        {
          intelligence = 2;
        }
        else
        {
          intelligence = 1;
        }
        break;
      }
      // Silicon life is always highly intelligent, so it always gets a communication section in
      // variants 0 and 1.
      case 1  :     //silicon-based
      {
        intelligence = 2;
        break;
      }
    }
  }
  
  /**
   * Picks where the life lives from isStar, structure, composition and lifeUnderWater, and records
   * for describeAppearance whether carbon life lives below ground.
   */
  public void describeEnvironment()
  {
    if(debug)Debug.println("Describing environment. ");

    // Each option is a run of '/'-slots without a weight; the branches below add weights and join
    // options with '|' to form a full pattern.
    String[] options = new String[11];
    options[0] = "lives/exists near-the-surface/in-the-space-surrounding-the-#'s-surface/well-above-the-surface/high-above-the-#'s-surface";
    options[1] = "lives/exists deeply-within-the-#/in-hot-liquid-regions-deeply-within-the-#/below-the-#'s-surface/near-the-#'s-core/in-the-warmer-denser-regions-within-#";
    options[2] = "lives deeply-within-the-#/deeply-below-the-#'s-crust/in-the-warmer-regions-far-beneath-the-#'s-surface";
    options[3] = "mostly-lives slightly-below/beneath/below/under the surface-of-the-#/"+
      "#'s-surface although-it-will-occasionally-rise-to-the-surface-to-receive-energy-from-the-star/where-it-is-away-from-the-star's-harmful"+
      "-radiation/where-it-is-protected-from-the-star's-radiation////";
    options[4] = "can-be-seen-on/is-found-on/lives-on/has-evolved-on/breeds-on/can-be-found-on the-#'s-surface/the-surface-of-the-#";
    options[5] = "lives on the solid/firm/hard surface of the # where-it-can-absorb-the-star's-rays/exposed-to-the-star's-energy///";
    options[6] = "lives/survives on/over the #'s-surface/surface-of-the-#/#'s-solid-surface ";
    options[7] = "lives beneath-water/deep-beneath-water/in-water/within-the-watery-regions";
    options[8] = "lives in the warmer/cooler regions of water";
    options[9] = "exists/lives within the star";
    options[10] = "exists/lives on the surface of the star";

    // This default survives only if no branch below assigns a pattern.
    String sentence = "100%***Error(environment)***";

    if(isStar)
    {
      // Stars take one of the two star options with equal chance and skip the structure checks
      // entirely.
      if(Math.random() > 0.5)
      {
        sentence = "100%"+options[9];
      }
      else
      {
        sentence = "100%"+options[10];
      }
    }
    else
    {

    switch(structure)
    {
      case 0        : //carbon based
      {
        switch(planetComposition)
        {
          case 0        : //gas planet
          {
            sentence = "100%***Exception***"; //can't happen since carbon based life only arises on solid planets
            break;
          }
          case 1        : //solid planet
          {
            // Math.random() > 0.7 holds 30% of the time; below-ground life then uses options 2 and
            // 3 at 60/40, and surface life uses options 4, 5 and 6 at 30/35/35.
            if(Math.random() > 0.7)
            {
              carbonLifeLivesBelowEarth = true;
              sentence = "60%"+options[2]+"|40%"+options[3];
            }
            else
            {
              carbonLifeLivesBelowEarth = false;
              sentence = "30%"+options[4]+"|35%"+options[5]+"|35%"+options[6];
            }

            // The water override replaces the pattern but leaves carbonLifeLivesBelowEarth as
            // rolled, so watery carbon life with no intelligence can still get root phrases in
            // describeAppearance.
            if(lifeUnderWater)
            {
              sentence = "50%"+options[7]+"|50%"+options[8];
            }

            break;
          }
        }
        break;
      }
      case 1        : //silicon based
      {
        switch(planetComposition)
        {
          case 0        : //gas planet
          {
            sentence = "50%"+options[0]+"|50%"+options[1];
            break;
          }
          case 1        : //solid planet
          {
            // Solid-planet silicon life lives below or under the surface at 50/50 unless the
            // planet is watery.
            sentence = "50%"+options[2]+"|50%"+options[3];

            if(lifeUnderWater)
            {
              sentence = "50%"+options[7]+"|50%"+options[8];
            }

            break;
          }
        }
        break;
      }
    }

    }

    addText(randomSentence(sentence));
  }

  /**
   * Branches in a fixed order: no intelligence first, then watery planets, then structure; the
   * phrase continues a subject already in text, so every alternative starts with a verb.
   */
  public void describeAppearance()
  {
    if(debug)Debug.print("Describing appearance. ");

    String sentence = "100%***CASE NOT HANDLED***";

    if(intelligence==0)
    {
      // Only meaningful after describeEnvironment has run for this object; otherwise the flag is
      // false and the surface plant pattern is used.
      if(carbonLifeLivesBelowEarth)
      {
        // Two alternatives at 50% each: microorganism-like forms or a root network, the latter
        // adding an '&' clause about the planet's depths.
        sentence = "50%is/has-the-appearance-of/has-the-structure-of/under-close-examination-can-be-seen-to-be/"+
          "resembles/seems-to-be/appears-to-be/is-understood-to-be/is-akin-to a-simple-silicon-alga/plankton-variant/an"+
          "-unusual-silicon_based-life-form/a-common-microorganism/a-fairly-well-known-microorganism/familiar-bacterium/a"+
          "-common-slime-mold/a-simple-but-uncommon-silicon_based-life-form|"+
          "50%appears-as/has-the-appearance-of/resembles a-complex-network-of-roots/a-root-system/a-system-of-roots/a-growth"+
          "-of-roots red-in-colour/brown-in-colour/white-in-colour//// with spongy/bulb_like/hard_shelled/soft/moist/dry/"+
          " connecting-nodes/nodes/nodules/seeds &-the-network-thrives-in-the-warmer-depths-of-the-#//";
      }
      else
      {
        // Weights 20, 40, 20 and 20 add to 100, giving simple cells, slime and plant forms, larger
        // plants, or ground cover.
        sentence = "20%is/has-the-appearance-of/can-be-seen-to-be-related-to/resembles/is-akin-to a-carbon_based-multiplying-cell/a-common-primitive-silicon_based-life-form/a-common-microorganism/a-fairly-well-known"+
          "-microorganism/familiar-bacterium/a-simple-but-uncommon-carbon_based-life-form|"+
          "40%has the appearance of a primitive/simple/ red/green/brown"+
          "// slime-mold/grass/shrub/weed/sludge-of-algae/fern/fungus/bacterial_sludge|"+
          "20%appears-as/has-the-appearance-of/resembles a-large/a-tall/a-small/a-magnificent mushroom_like/leafy/tree_like/shrub_like"+
          "/bushy plant/plant/plant/plant_creature "+
          "mostly-red-in-colour/mostly-green-in-colour/grayish-in-colour/with-far_reaching-branches/with-far_reaching-tenticles/with-black-spots/with-grey-spots/with-white-spots/spread-around-vast-regions/overwhelming-the-#"+
          "/occurring-densely-in-isolated-regions/spread-sparsely-throughout-the-#/well-distributed-throughout-the-#///|"+
          "20%covers large-areas/the-bulk/most/isolated-areas of the # "+
          "as-pools-of-organic-sludge"+
          "/to-produce-great-meadows-of-algae/as-fungi/as-ferns/as-moss-meadows";
      }
    }
    else if(lifeUnderWater)
    {
      // Low-intelligence water life gets one pattern, with farming clauses; high intelligence gets
      // the other, with technology and building clauses.
      if(intelligence==1) {
      sentence =
        "100%has-a-basic-form-somewhat-like/has-an-appearance-somewhat-like/resembles/has-a-shape-somewhat-like/appears-as a shrimp/"+
          "dolphin/whale/jellyfish/squid "+
          "although much-smaller/somewhat-larger/beautifully-decorated/almost-entirely-transparant/moving-very-slowly/"+
          "more-effective-in-its-movement and-having-evolved-highly-manipulative-organs/and-having-arm_like-organs-enabling-it-to-move-objects/// "+
          "&the-creature-has-developed-farming-techniques-to-mass-produce-its-prey/&the-creature-has-developed-methods-of-farming-underwater/////";
      }
      else {
      sentence =
        "100%has-a-basic-form-somewhat-like/has-an-appearance-somewhat-like/resembles/has-a-shape-reminiscent-of/appears-as a shrimp/"+
          "dolphin/whale/jellyfish/squid "+
          "although much-smaller/considerably-larger/beautifully-decorated/almost-entirely-transparant/larger-bodied and-heavily-plated/"+
          "and-less-active-in-movement/and-more-effective-in-its-movement/and-more-energetic-in-its-movement"+
          "/and-capable-of-engulfing-and-transporting-smaller-members-of-its-own-kind/and-having-rotor_like-organs-to-drive-its-"+
          "movement/// and-also-having-evolved-highly-manipulative-organs/and-also-having-arm_like-organs-enabling-it-to-manipulate-objects/// &the-creature-has-isolated-itself-from-other-species"+
          "-by-constructing-magnificent-underwater-structures/&the-creature-has-developed-advanced-technology-underwater/&the-spacefaring-race-has-evolved-and-"+
          "developed-its-technology-entirely-underwater////";
      }
    }
    else
    {
    // Reached only for intelligent life on planets without water; carbon gets body-shape phrases
    // and silicon gets gaseous, electrical or network forms.
    switch(structure)
    {
      case 0  : //carbon based
      {
        // Weights 10, 20, 15, 40 and 15 add to 100; the '&' inside choices become " and " or a
        // sentence break during the resolve step.
        sentence = "10%has an-appearance-remarkably-like-a-human/a-basic-form-somewhat-like-a-human/an-almost-human_like-appearance apart-from-being/"+
          "although-it-is/except-it-is/with-one-difference-being-that-it-is slightly/much/considerably/"+
          "very-much// taller/shorter/larger/"+
          "smaller/faster-when-walking/faster-in-thinking/clearer-in-the-way-it-thinks/more-alert-and-intelligent/more-intelligent &its-fast-manner-of-speaking"+
          "-cannot-be-comprehended-by-a-human/&its-way-of-thinking-certainly-could-not-be-understood-by-a-human/&it-has-a-much-faster-metabolism/"+
          "&it-has-a-slower-matabolism/&the-skin-is-quite-hard/&it-has-a-much-smaller-mouth/and-having-smaller-eyes/&the-nose-is-not-clearly-visible/"+
          "&the-skin-is-more-like-that-of-a-snake/&the-skin-has-a-smooth-and-slightly-reflective-appearance/&it-sleeps-for-many-weeks-at-a-time-followed-by-intense-activity/and-it"+
          "-sleeps-by-resting-alternate-halves-of-its-mass/&it-is-never-required-to-sleep////|"+
          "20%exists-as/appears-as/has-the-form-of an-oily/a-slippery/a-giant/an-enormous/a-continuous/a-semi_transparant brain_like/worm_like/sponge_like "+
          "structure/construction/lattice which-has-evolved-to-become-dependant-upon-technology-in-order-to-transport-itself-and"+
          "-survive/which-moves-with-sudden-muscular-twitches/which-moves-remarkably-quickly/which-long-ago-settled-at-this-#-from-a-distant-galaxy|"+
          "15%appears as a large/slippery/thickly-skinned// maroon/red/black/white/semi_transparent//// bubble_shaped/globular"+
          "/sausage_shaped entity/structure generally-appearing-in-large-groups/normally-situating-in-large-groups/that-remains-with-"+
          "others-in-vast-groups///|40%has an-interesting/a-large/a-small/a-remarkable/an-astonishing appearance/form/stature with two-wings-and/"+
          "two-dominating-wings-and/two-large-wings-and/three-limbs-and/four-limbs-and/several-limbs-and//// "+
          "various-valves-laid-within-its/a-crab_like-appearance&it-has-a/a-slightly-reptilian-appearance&it-has-a/its-size-comparable-to-"+
          "a-dinosaur&it-has-a/a-bird_like-beak&it-has-a/a-"+
          "slug_like-shape&it-has-a/an-insect_like-head-built-upon-its/an-appearance-resembling-a-large-insect&it-has-a/a-long-neck-protruding-from-the/"+
          "an-array-of-rope_like-feelers-attached-to-its/a-series-of-tentacles-linked-to-its/an-arrangement-of-feelers-attached-to-its/an-opening-within-its"+
          "/a-series-of-light-sensors-set-within-its/three-eyes-set-within-its/various-eyes-aligned-regularly-around-its emerald/ivory/shiny/white/grey/blue/red/"+
          "green/silvery/golden/brown hard_shelled/soft/sausage_shaped/spongy/leafy/and-well_armored/and-elaborately-decorated//// spotted/stony/padded"+
          "/leathery/plant_like/plant_like/plant_like/giant-spider_like//// mass/body/bulk|"+
          "15%moves-in-a-fast-twitching-manner/moves-with-fast-twitches/moves-with-sudden-leaps/moves-by-jumping-explosively/moves-very-slowly/moves"+
          "-with-its-own-sense-of-very-slow-time/moves-with-great-agility/"+
          "hybernates-for-most-of-its-life and has-an-insect_like-appearance/has-a-dragon_like-stature/has-a-reptilian-appearance/"+
          "has-a-cockroach_like-form/has-the-basic-shape-of-a-crab/has-a-structure-resembling-a-tree/has-a-plant_like-appearance/looks-somewhat-like-a"+
          "-mushroom/appears-insect_like with a semi_transparent/very-hard/soft/web_like/spongy/slightly-moist/virtually-unbreakable/tough"+
          "/soft-and-moist/spiny/decorated/slippery shell/exterior/outer-layer/skin";
        break;
      }
      case 1  : //silicon based
      {
        // The eight weights 20, 20, 15, 10, 15, 5, 10 and 5 add to 100.
        sentence = "20%is difficult/"+
          "impossible/not-easy to detect/be-identified/locate because of its "+
          "sparse/thinly-distributed gaseous structure/form &the-creature-is-"+
          "guarded-about-its-original-place-of-evolution/&its-original-place-of-evolution-is-not-known/&it-is-"+
          "likely-to-have-immigrated-from-a-distant-solar-system/&it-is-capable-of-splitting-into-separate-structures"+
          "-to-propagate-more-effectively-or"+
          "-stay-as-a-large-structure-to-consolidate-its-observations-and-solve-difficult-problems|"+
          "20%has a thick// gaseous appearance/form and-moves-randomly/and-it-is-capable-of-travelling-throughout-space-"+
          "without-being-observed/and-it-has-proven-itself-to-be-highly-intelligent/and-can-distribute-its-mass-sufficently-widely-as-to-be-undetectable///|"+
          "15%has such a sparse/thin gaseous appearance that it is only visible/seen/observable when it moves "+
          "into space and emerges-as/consolidates-its-mass-to/brings-its-matter-together-as/compresses-itself-"+
          "to a dense-cloud/dense-cloud-and-blocks-passing-light/black-cloud/colorful-cloud/dense-cloud|"+
          "10%has-an"+
          "-invisible-appearance/cannot-be-detected-without-the-most-sensitive-instruments/is-difficult-to-detect-owing-to-its-gaseous-structure/"+
          "has-a-gaseous-structure-and-can-adjust-its-distribution-to-engulf-the-entire-#/has-a-gaseous-form&it-is-capable-of-diluting-itself-within"+
          "-liquids/has-a-gaseous-form&it-can-fit-between-the-molecules-of-various-solids|15%can-be-described-as-a/is-essentially-nothing-more-than-a/is-a "+
          "vast/highly-intricate/highly-elaborate/ electrical-network/network-of-biological-wires/array-of-silicon-circuits acting-as/functioning-as "+
          "a-highly-effective/a-single brain"+
          "/mind|"+
          "5%may have once been a gas-cloud but now exists as an extremely/immensely complex electrical field/parasite that occupies/"+
          "amalgamates-itself-within/prefers-to-settle-within planets, moons and stars|"+
          "10%took-control-of/is-likely-to-have-taken-control-of/is-understood-to-have-surpassed its own/natural evolution long-ago/millions-of-years-ago/some-billion-years-ago"+
          " for-it/as-it/and now exists/lives/appears as a-great/an-immense/a"+
          "-mysterious/a-vast electrical-field/soup-of-sub_atomic-particles/network-of-wires|"+
          "5%was manufactured/engineered and-cultivated as-a-self-reproducing-creature/for-commercial-purposes"+
          "/as-a-biological-super_computer/ by a-life-form/an-advanced-species/researchers from a distant star";
        break;
      }
    }
    }

    addText(randomSentence(sentence));
  }

  /**
   * Appends an intro ending in "by" or "involves", then a space, then one mechanism chosen from
   * the option table by structure and intelligence.
   */
  public void describeReproduction()
  {
    if(debug)Debug.print("Describing reproduction. ");

    //--Description of the reproduction process on the planet
    String empty = "";

    String intro;
    // Carbon life gets reproduction wording; silicon life gets wording about spreading and
    // increasing in size.
    if(structure==0) intro = "50%the-creature-reproduces-by/the-continuation-of-life-involves/reproduction-involves/propagation-involves/the-species-increases-its-population-by|"+
    "50%it-is-understood-that-this/it-is-believed-that-this type-of-creature/species/species/species/fascinating-creature/intriguing-creature/"+
    "remarkable-creature reproduces/reproduces/reproduces/reproduces/reproduces/reproduces/increases-in-number by";
    else                       intro = "50%the-continuation-of-life-involves/reproduction-involves/propagation-involves/the-species-increases-"+
      "its-size-by|"+
    "50%it-is-understood-that-this/it-is-believed-that-this type-of-creature/species/species/species/fascinating-creature/intriguing-creature/"+
    "remarkable-creature spreads/multiplies/reproduces/increases-in-size by";

    addText(randomSentence(intro));
    // randomSentence returns no trailing space, so this separates the intro from the mechanism
    // phrase.
    addText(" ");

    // Options 0, 1, 6 and 7 suit carbon life and 2 to 5 suit silicon life; option 3 is used by
    // both.
    String[] options = new String[8];
    options[0] = "two-genders/male-and-female exchanging-genes/combining/touching/interacting randomly/in-large-groups and-releasing/and-discharging/"+
      "and-producing/and-producing an-egg/a-replica-organism/a-nut_like-object/a-sausage_shaped-object/an-egg_like-object/"+
      "a-silvery-liquid/a-semi_liquid-substance/a-series-of-strings-each-with-a-small-nodule/a-branch_like-extension from-which-a-mutated-replica-grows/that-eventually"+
      "-explodes,-destroying-the-parent-and-scattering-reproduction-cells/that-explodes-to-distribute-new-cells/from-which-the-new-creature-grows/inside-which-the-new-creature-"+
      "grows/////";
    options[1] = "many-of-the-creatures-uniting-and/"+
      "meeting-in-large-groups-and/many-coming-together-in-large-groups-and/many carrying-out/performing/executing tests-of-character-to/mental-exercises-to/demanding-physical-tests-to/"+
      "physical-tasks-to/demanding-mental-tests-to/complex-rhythms-to/an-expression-of-beautiful-melodies-to/cultural-dances-to/mental-and-physical-tasks-to identify/select"+
      "/decide the-greatest-of-each-gender/the-more-impressive-members-of-group/which-will-go-on-"+
      "to-reproduce/which-genes-will-be-passed-to-the-next-life/the-creature-most-"+
      "worthy-of-living";
    options[2] = "a-buildup-of-heat-energy/the-focus-of-energy permitting/catalyzing cell-duplication/the-duplication-of-particles"+
      "  within the continuous/vast/single-self_contained life form";
    options[3] = "chemical-changes/the-production-of-its-basic-elements/"+
      "the-duplication-of-its-fundamental-elements catalyzed/triggered/activated/initialized by the-absorption-of// the-star's-rays/"+
      "the-star's-radiation/the-#'s-heat/nuclear-radiation-generated-within-the-#";
    options[4] = "continuously splitting-up/dividing-itself and replicating-its-most-"+
      "simple-elements/creating-new-mass/developing-new-mass/accumulating-its-mass/replicating-its-networked-"+
    "constituents";
    options[5] = "the/the/endothermic-reactions-involving-the "+
      "gradual// transformation/consumption of common-#-matter/"+
      "the-#'s-matter/a-common-resource-within-the-# into particles/molecules/materials that-add-to-the-"+
      "creature's-brain_mass/that-link-to-the-creature's-electrical-network/"+
      "that-then-act-as-part-of-the-total-brain/that-combine-with-the-total"+
      "-brain/that-function-as"+
      "-part-of-the-creature's-brain/that-join-the-network/that-become-a-part-of-the-network";
    options[6] = "the-mating-of/the-mating-between/fertilization-between/the-breeding-of/a-"+
      "partnership-of/the-attraction-of two-genders/two-genders/three-genders/"+
      "numerous-genders/male-and-female resulting-in-natural-selection/giving-rise-to"+
      "-natural-selection/leading-to-common-natural-selection/permitting-"+
      "natural-selection///";
    options[7] = "the-mutation-of/random-changes-that-occur-within a reproductive cell released-"+
      "from/discharged-by/which-grows-within the single_gender/genderless species";

    String weighted = "100%***ERROR(reproduction)***";

    switch(structure)
    {
      case 0        : //carbon based
      {
        switch(intelligence)
        {
          // Non-intelligent carbon life weighs options 0, 3, 6 and 7 at 40/20/35/5.
          case 0        : //does not have intelligence
          {
            weighted =
              "40%"+options[0]+
              "|20%"+options[3]+
              "|35%"+options[6]+
              "|5%"+options[7]
              ;
            addText(randomSentence(weighted));
            // The return keeps the shared addText at the end from appending a second mechanism;
            // only the silicon case reaches that line.
            return;
          }
          case 1        : //has intelligence
          // Low and high intelligence share one pattern: group selection trials, mating, or
          // mutation at 45/50/5.
          case 2        : //has high intelligence
          {
            weighted =
              "45%"+options[1]+
              "|50%"+options[6]+
              "|5%"+options[7]
              ;
            addText(randomSentence(weighted));
            return;
          }
        }
        break;
      }
      case 1        : //silicon based
      {
        // Silicon life picks each of its four mechanisms with equal chance.
        weighted =
          "25%"+options[2]+
          "|25%"+options[3]+
          "|25%"+options[4]+
          "|25%"+options[5]
          ;
        break;
      }
    }

    addText(randomSentence(weighted));
  }

  /**
   * Appends a communication intro, a space, and one method chosen by water and structure; it
   * writes nothing when intelligence is 0.
   */
  public void describeCommunication()
  {
    if(debug)Debug.print("Describing communication. ");

    // The constructor already checks intelligence before calling in variants 0 and 1, and this
    // test repeats that check inside the method.
    if(intelligence!=0)
    {
      // This default is always replaced below, because structure is always 0 or 1 after
      // calculateStructureAndIntelligence.
      String sentence = "***ERROR(Communication)***";

      //--Describe the method by which communication occurs on the planet
      addText(randomSentence("50%it-communicates-by/the-communication-"+
        "with-members-of-its-species-involves|50%it/the-creature/it-can-be-observed-that-the-species "+
        "communicates-to/shares-information-with/exchanges-information-with "+
        "others by"));
      addText(" ");

      String[] options = new String[11];

      // Options 0 to 5 serve carbon and water life; options 6 to 10 are used only for silicon life
      // on dry planets, with option 2 shared.
      options[0] = "a-form-of-speech/a-form-of-verbal-dialogue";
      options[1] = "rapid/rapid/releasing-rapid/expressing/the-expression-of rhythmic/high_pitch/low_pitch sound-discharges/noises/sounds";
      options[2] = "flashing/emitting-flashes-of/sending/the-passing-of "+
        "radio-waves/ultraviolet-light/infrared-light /which-allows-the"+
        "-creature-to-be-detected-from-distant-stars//////";
      options[3] = "creating/producing powerful// electrostatic/"+
        "electromagnetic discharges/flashes/fields";
      options[4] = "producing-inscriptions/vibrating/quivering/pushing-and-"+
        "shoving";
      options[5] = "emitting/discharging/releasing/dispelling a-variety-of/"+
        "a-mixture-of/ chemicals/substances";
      options[6] = "firing/shooting/emitting/firing photons/neutrinos-over"+
        "-vast-distances/particles/photons-over-large-distances in-a-coded"+
        "-format/"+
        "in-a-structured-format/so-repeatedly-that-the-two-entities-act-as-one"+
        "/to-produce-a-single-larger-network///";
      options[7] = "the entities/creatures joining/amalgamating/merging/combining some-of-their-mass// together "+
      "and-synchronizing-their-electrical-networks///";
      options[8] = "creating/controlling large/far_reaching magnetic/"+
        "electrical fields";
      options[9] = "uniting/amalgamating/merging their networks together"+
        " to-function/to-act/to-work/acting as-one-brain/a-single-life-form";
      options[10] = "interpreting-flashes-of/sending-signals-using// radio-"+
        "waves/ultraviolet-light";

      // The water pattern is used whatever the structure, because the trailing comments show it
      // holds only sound, light, discharge, vibration and chemical methods.
      if(lifeUnderWater)
      {
        sentence =
          "40%"+options[1]+"|"+ //rhythmic sound pulses
          "25%"+options[2]+"|"+ //communication by light
          "15%"+options[3]+"|"+ //communication by electromagnetic discharges
          "15%"+options[4]+"|"+ //communication via vibration
          "5%"+options[5] //communication by chemical release
          ;
      }
      else
      {

      switch(structure)
      {
        case 0        : //carbon based
        {
          // Weights 20, 35, 20, 5, 10 and 10 add to 100.
          sentence =
          "20%"+options[0]+"|"+ //verbal communication
          "35%"+options[1]+"|"+ //rhythmic sound pulses
          "20%"+options[2]+"|"+ //communication by light
          "5%"+options[3]+"|"+  //communication by electromagnetic discharges
          "10%"+options[4]+"|"+ //communication via vibration
          "10%"+options[5]      //communication by chemical release
          ;
          break;
        }
        case 1        : //silicon based
        {
          // Weights 20, 15, 20, 15, 15 and 15 add to 100.
          sentence =
            "20%"+options[2]+"|"+ //communication via light
            "15%"+options[6]+"|"+ //communication via particle emission
            "20%"+options[7]+"|"+ //communication via biological electro-connection
            "15%"+options[8]+"|"+ //communication via electro-magnetic fields
            "15%"+options[9]+"|"+ //communication by merging networks
            "15%"+options[10] //communication via radio waves or ultraviolet light
            ;
          break;
        }
      }

      }

      addText(randomSentence(sentence));
    }
  }

  /**
   * Closes the life description with a remark chosen by intelligence and, for high intelligence,
   * by structure; every pattern here sums to 100.
   */
  public void describeRemarks()
  {
    if(debug)Debug.print("Describing remarks. ");

    String sentence = "100%***CASE NOT HANDLED***";

    switch(intelligence)
    {
      case 0        : //none
      {
        // Eight alternatives weighted 5, 20, 10, 10, 15, 15, 15 and 10 cover early awareness,
        // dominance, decline and protected status for life with no intelligence.
        sentence = "5%it is evident/conceivable/clear/apparant that this-"+
          "species-is/two-varieties-of-life-on-this-#-are/some-species-"+
          "on-this-#-are beginning to develop-consciousness/develop-"+
          "a-profound-sense-of-self_awareness|20%this simple/primitive duplicating"+
          "// species "+
          "remains-vastly-the-dominant-life-form-on-the-#/consumes"+
          "-nearly-all-other-species-on-the-#/dominates-all-other-"+
          "species-on-the-#/"+
          "has-consumed-the-bulk-of-the-#|"+
          "10%this is vastly/significantly the most advanced/sophisticated form of life on the #/#/#/"+
          "#&the-environment-is-ideal-for-this-life-to"+
          "-prosper-and-gradually-diversify-over-the-next-million"+
          "-years|"+
          "10%this largest-observed/largest-known/most-complex/most-sophisticated life-form "+
          "has declined greatly/almost-to-extinction/significantly following/owing-to"+
          " many/dramatic/moderate// global-temperature-changes/changes-within-the-"+
          "atmosphere/large-asteroid-collisions|15%"+
          "following-great-climate-changes/"+
          "with-the-vast-radioactive-waste-now-being-dumped-on-the-#"+
          "/with-resources-having-been-exhaustively-mined-from-the-#"+
          "/with-vast-amounts-of-waste-being-dumped-on-the-# "+
          "the presence/existence of this-species/this-most-complex-species/this-most-interesting-species/this-largest-species-on-"+
          "the-# has-become-increasingly-doubtful/is-becoming-doubtful/"+
          "is-becoming-uncertain/might-now-be-something-of-the"+
          "-past/is-believed-to-be-nearing-an-end|"+
          "15%a-vastly-richer-variety-of/an-abundance-of/a-great-variety-of/much-more-complex life can-be-studied-to"+
          "-have-previously-existed/has-been-"+
          "proven-to-have-existed/is-believed-to-have-existed "+
          "millions-of-years-ago/billions-of-years-ago/long-ago "+
          "before-migrating-elsewhere/and-was-"+
          "believed-to-have-destroyed-itself-following-a"+
          "-devastating-war-between-the-most-advanced"+
          "-species/&the-most-advanced"+
          "-species-is-believed-to-have-left-the-#-"+
          "after-devastating-its-natural"+
          "-environment|"+
          "15%while-there-"+
          "have-been-explosions/"+
          "despite-there-having-been"+
          "-one-notable-explosion in the complexity of life in the past, this is/has-become "+
          "the most advanced/sophisticated/complex/highly-evolved"+
          "/highly-developed life-form/form-of-life "+
          "that has continued to survive/exist "+
          "after-radioactive-waste-started-being-dumped-"+
          "on-the-#"+
          "/after-the-#-became-a-popular-radioactive-waste-dump"+
          "/after-the-#'s-resources-were-"+
          "identified-and-exhaustively-"+
          "exported"+
          "/with-past-asteroid-collisions-devastating-"+
          "the-#/after-"+
          "previous-civilizations-"+
          "destroyed-themselves-and-the-#'s-previous-"+
          "environment/after-wars-between-past-species-"+
          "resulted-in-the-#'s-surface-being-altered|"+
          "10%despite being highly-primitive/very-simple, this species/life/life-"+
          "form is considered unique/very-uncommon/exceptionally-rare and-the-"+
          "#-has-become-strictly-protected-under-common-"+
          "intergalactic-law/and-so-the-#-will-remain-untouched-by-common"+
          "-intergalactic-law/which-has-resulted-in-the-#-becoming-well-known"+
          "/and-has-captured-the-attention-of-many-researchers/and-is-being-"+
          "cultivated-in-many-other-environments/and-is-being-researched-for"+
          "-high_technology-applications";
        break;
      }
      case 1        : //low
      {
        // Nine alternatives weighted 10, 25, 15, 20, 15, 5, 5, 3 and 2 add to 100.
        sentence = "10%the creature continues to eagerly/enthusiastically/fervently/energetically explore-science/"+
          "learn-about-science/study-"+
          "the-universe/gain-knowledge-about-the-universe|"+
          "25%it maintains/holds/places the-natural-evolution-"+
          "of-life/learning/continued-peaceful-existence/the-"+
          "advancement-of-its-learning/a-balance-throughout-nature"+
          " as-its-most-important-objective"+
          "/as-its-highest-objective/as-its-prime-purpose-for-living/among-its-"+
          "greatest-objectives/as-its-prime-goal|"+
          "15%the creature is struggling-for-survival"+
          "/immigrating-to-another-#"+
          " owing/due to a rapidly-changing/slowly-changing environment|"+
          "20%various/two species on the # are-fighting/are-in-constant-conflict/"+
          "have-begun-a-recent-conflict for dominance-in-population/the"+
          "-major-control-of-resources/ownership-of-land/their-differing-"+
          "principles/their-conflicting-philosophies|"+
          "15%this-most-complex-life-on-the-#-is-driven-to/there-"+
          "is-an-urge-for-this-species-to/the-species-has-become-"+
          "driven-to/the-highest-objective-of-this-species-is-to/the"+
          "-greatest-task-for-this-species-includes-being-able-to "+
          "communicate-with-life-on-other-#s/"+
          "learn-from-life-on-other-#s/advance-their"+
          "-understanding-of-the-universe/learn-"+
          "from-more-advanced-life-on-other-#s/continue-their-"+
          "struggle-for-survival-with-worsening-environmental"+
          "-conditions/improve-the-environmental-for-their-own-"+
          "survival/improve-the-environment-for-the-survival-of"+
          "-other-species/master-genetic-engineering/continually-advance-its-genes-to-"+
          "enhance-its-ability-to-learn-about-the-universe/insure-their-"+
          "continued-existence-by-inhabiting-other-#s/retrieve-peace-"+
          "and-order-following-a-long-history-of-conflict-between-"+
          "species/regain-peace-following-an-outbreak-of-war|"+
          "5%this species is sharing-knowledge-of-their/involved-in/conducting historical"+
          "-research/scientific-research/leading-scientific-research with various"+
          "-species-from-distant-stars/similar-species-from-far-off-stars|"+
          "5%the creature defends itself by spraying-chemicals-from-its-"+
          "spores/releasing-gasses-from-its-spores/pushing-and-shoving|"+
          "3%the-creatures come-together/meet every star-cycle/three-star"+
          "-cycles/two-star-cycles/four-star-cycles/sixty_four-rotations-of"+
          "-their-#/thirty_two-#-rotations to/and/in-order-to select/choose their "+
          "leaders/leader/rulers"+
          " using-a-popularity-vote/according-to-what-is-currently-"+
          "fashionable/using-a-variety-of-objective-tests/|"+
          "2%the leaders of the species are selected by an-elite/an-academic/a-controlling"+
          " ruling class";
        break;
      }
      case 2        : //high
      {
        // High intelligence splits again by structure; carbon gets four alternatives weighted
        // 45/35/10/10.
        if(structure==0)
        {
          sentence = "45%this species has propagated-to/spread-to/travelled-to/colonized/"+
            "established-colonies-on many-other-#s/other-stars/a-number-of-star-"+
            "systems|"+
            "35%this species has evolved/modified/altered its form over some-billion-years/millions-of-years "+
            "to cope-with/prepare-for the-anticipated-changes-throughout-the-universe/changes-"+
            "throughout-the-universe-calculated-long-ago|"+
            "10%this super_intelligent/highly-sophisticated life-form/species/creature has made some famous/important/"+
            "well-known/distinguished/celebrated discoveries/observations in-natural-science/related-to-black"+
            "-holes/that-relate-to-worm"+
            "-holes resulting-in-some-important"+
            "-new-technologies/that-lead-to-common-hyperdrive-technology/"+
            "that-lead-to-the-earliest"+
            "-teleportation-technologies/|"+
            "10%a member-of/creature-of/group-involving"+
            " this species/kind was partially-responsible-for/largely-responsible-for/involved-"+
            "in the design/manufacture of "+
            "the-first-hyperdrive-devices/quark-"+
            "lasers/the-first-teleportation-devices/the-anti_gravity-devices-that-" +
            "have-become-standard-within-modern"+
            "-spacecrafts";
        }
        else
        {
          // Silicon high intelligence has eight alternatives weighted 20, 25, 25, 15, 3, 2, 5 and
          // 5.
          sentence = "20%this species has propagated/spread/travelled to-many-other-#s"+
            "/to-other-stars"+
            "/throughout-outerspace-"+
            "and-collects-information-with-great-curiosity"+
            "/throughout-outerspace-and"+
            "-collects-data-about-the-universe-to-advance-its-"+
            "immortality/throughout-outerspace-and"+
            "-has-successfully-inhabitted-another-"+
            "#|"+
            "25%this species has modified its form over some-billion-years/millions-of-years "+
            "to cope-with/prepare-for the-anticipated-changes-throughout-"+
            "the-universe/changes-"+
            "throughout-the-univerise-calculated-long-ago|"+
            "25%this advanced species ceased its natural evolution millions/billions of years ago after modifying its"+
            "self to survive almost anywhere in the universe|"+
            "15%the creature is-capable-of-generating/can-generate/regularly-generates extremely-high-temperatures/"+
            "great-magnetic-fields in-any-region-within-its-widely-spread-body/in-any"+
            "-location-within-its-"+
            "tremendously-large-area/within-itself and-uses-this-to-support-its-movement/and-by-"+
            "collecting-and-firing-off-unwanted-mass-it-is-able-to-accelerate-throughout-space|"+
            "3%this super_intelligent/highly-sophisticated life-form/species/creature has achieved/made/been-involved-with some famous/important/"+
            "well-known/distinguished/celebrated discoveries/observations in-natural-science/related-to-black"+
            "-holes/related-to-worm"+
            "-holes/in-subparticle-"+
            "computer-science/in-electrobiology resulting-in-some-important"+
            "-new-technologies/that-lead-to-common-hyperdrive-technology/that-lead-to-"+
            "the-earliest"+
            "-teleportation-technologies/|"+
            "2%this super_intelligent/super_advanced/tremendously-advanced species/life-form was partially-responsible-for/"+
            "largely-responsible-for/involved-"+
            "in the design/construction of "+
            "the-first-hyperdrive-devices/the"+
            "-first-quark-lasers/the-first-"+
            "teleportation-devices/the-first-anti_gravity-devices/"+
            "other-intelligent-life-forms/a-variety-of-other-super_"+
            "intelligent-creatures|"+
            "5%this species is sharing-knowledge-of-their/involved-in/conducting historical"+
            "-research/scientific-research/leading-scientific-research with various"+
            "-species-from-distant-stars/similar-species-from-far-off-stars|"+
            "5%there-is-evidence-that/it-can-be-shown-that this species originated within "+
            "interstellar-clouds-of-gas-and-dust/cosmic-dust-composed-of-silicate,-graphite,-and-iron-particles";
        }     
        break;
      }
    }

    addText(randomSentence(sentence));
  }

  //**************************************************************************
  public String randomSentence(String s)
  {
    // The pattern grammar is: '|' separates alternatives, each led by a percentage weight; spaces
    // separate slots; '/' separates choices within a slot; '-' joins words inside one choice.
    String[] sentences = StringTools.breakSentenceIntoWords(s,"|");
    // This call also strips the weight prefix from every element of sentences in place, so
    // sentences[ri] below is the bare alternative text.
    int ri = indexOfRandomSentence(sentences);

    String[] newSentence = StringTools.breakSentenceIntoWords(
      sentences[ri], " ");
    for(int i=0;i<newSentence.length;i++)
    {
      // For example the slot "rocky/coarse/very-rocky" offers three choices, and one is chosen
      // with chance 1/3.
      String[] words = StringTools.breakSentenceIntoWords(newSentence[i],"/");

      int l = words.length;
      // Each choice in a slot is equally likely, so listing one choice twice doubles its chance.
      String word = words[(int)(l*Math.random())];

      // Hyphens become spaces only after the choice is made, which keeps multi-word choices
      // together during the split; underscores are left for the resolve step to turn into real
      // hyphens.
      word = characterReplace(word,'-',' ');
      newSentence[i] = word;
    }

    String rval = "";
    for(int i=0;i<newSentence.length;i++)
    {
      // A chosen word that is empty is left out together with its space, so an empty choice drops
      // the whole slot from the phrase.
      if(!newSentence[i].equals(""))
      {
        if(i==0)
        {
          rval = rval + newSentence[i];
        }
        else
        {
          rval = rval + " " + newSentence[i];
        }
      }
    }

    // Example: "the #'s surface-is/surface-is rocky/coarse" can yield "the #'s surface is coarse";
    // '#' stays for the resolve step.
    return rval;
  }

  //**************************************************************************
  public String characterReplace(String s,char target,char replacement)
  {
    // Replaces every occurrence of target; the result keeps the same length as the input, so i
    // stays aligned with the rebuilt string.
    for(int i=0;i<s.length();i++)
    {
      char c = s.substring(i,i+1).toCharArray()[0];

      if(c==target)
      {
        // Rebuilds the string around position i with the single replacement character, e.g.
        // "very-rocky" with '-' to ' ' gives "very rocky".
        s = s.substring(0,i) + replacement + s.substring(i+1,s.length());
      }
    }

    return s;
  }

  //**************************************************************************
  private int indexOfRandomSentence(String[] sentences)
  {
    //convert the sentences[] to::
    //sentences[] (states)
    //weights[] (weights of each state)

    int[] weights = new int[sentences.length];
    // Each alternative must start with a one-digit, two-digit or three-digit percentage followed
    // by '%'; the prefix is parsed into weights and removed from the string.
    for(int i=0;i<sentences.length;i++)
    {
      int length = sentences[i].length();

      //weights[]
      if((sentences[i].substring(1,2)).equals("%"))
      {
        weights[i] = java.lang.Integer.parseInt(sentences[i].substring(0,1));
        //sentences[] (states)
        sentences[i] = sentences[i].substring(2,length);
      }
      else if((sentences[i].substring(2,3)).equals("%"))
      {
        weights[i] = java.lang.Integer.parseInt(sentences[i].substring(0,2));
        sentences[i] = sentences[i].substring(3,length);
      }
      else
      {
        // Any prefix that is not one or two digits is taken as "100%" and its four characters are
        // dropped, so a lone alternative is written as "100%...".
        weights[i] = 100;
        sentences[i] = sentences[i].substring(4,length);
      }
    }

    //now select the state weighted random
    int rval = -1;
    int total=0;
    // r is uniform over 0..99, so an alternative of weight w is picked with chance w/100 when the
    // weights sum to 100.
    int r = (int)(100.0*Math.random());

    //find the first state whose cumulative weight exceeds r
    for(int i=0;i<sentences.length;i++)
    {
      total += weights[i];

      // The first alternative whose running total exceeds r wins; with weights 40, 30, 30 and r =
      // 55 the totals are 40, 70, 100, so index 1 is chosen.
      if(total>r)
      {
        // The loop keeps adding weights after a match so that the full total is available for the
        // check below.
        if(rval==-1)
        {
          rval = i;
        }
      }
    }

    // Returns -1 unless the weights total exactly 100, so every pattern handed to randomSentence
    // must sum to 100.
    if(total!=100)
    {
      rval = -1;
    }

    return rval;
  }

  /**
   * Appends with no separator; callers supply spaces or '&' markers themselves.
   */
  public void addText(String s)
  {
    text = text + s;
  }

  /**
   * Rewrites text in one left-to-right pass: it capitalises the first letter, turns '_' into '-',
   * puts objectName in place of '#', collapses repeated spaces, expands '&' into " and " or a
   * sentence break, and ends the text with a full stop.
   */
  private void resolveEndSentenceCharacters()
  {
    String token = "";
    String previous = "";
    String newString = "";
    // Counts raw characters since the start or since the last full stop, whether from the text or
    // inserted by this method; only the '&' handling reads it.
    int sentenceCount = 0;

    for(int i=0;i<text.length();i++)
    {
      token = text.substring(i,i+1);
      // Only the very first character is capitalised here; later sentence starts are capitalised
      // where an '&' becomes a full stop.
      if(i==0)
      {
        token = token.toUpperCase();
      }

      if(token.equals("."))
      {
        sentenceCount = 0;
      }
      sentenceCount++;

      // Underscores survive randomSentence's hyphen-to-space step, so patterns write "super_hot"
      // to get "super-hot" in the result.
      if(token.equals("_"))
      {
        token = "-";
      }

      // '#' is replaced by the name; every other character is kept unless it is a space that would
      // start the text or follow a space already written, which collapses runs of spaces.
      if(token.equals("#"))
      {
        newString = newString + objectName;
        previous = "#";
      }
      else if(!token.equals(" ") || (i!=0 && !previous.equals(" ")))
      {
        if(token.equals("&"))
        {
          if(previous.equals(" "))
          {
            // Drops the space before the '&' so that the joining word or full stop attaches
            // directly to the previous word.
            newString = newString.substring(0,newString.length()-1);
          }
          // Skips a space that follows the '&', because the replacement below already supplies its
          // own spacing.
          if((i < text.length()-2) && (text.substring(i+1,i+2).equals(" ")))
          {
            i++;
          }

          // Example: if 80 characters have passed since the last break and more than 10 remain,
          // "is hot &it lives" becomes "is hot. It lives"; the first letter of the next word is
          // upper-cased and then skipped.
          if(sentenceCount > 70 && i < text.length()-10)
          {
            sentenceCount = 0;
            token = ". " + text.substring(i+1,i+2).toUpperCase();
            i++;
          }
          else
          {
            // Otherwise sections and clauses are joined in one sentence, e.g. "is hot &it lives"
            // becomes "is hot and it lives".
            token = " and ";
          }
        }

        newString = newString + token;

        // Recording the appended token lets the space test and the '&' test look at what was
        // written last rather than at the raw text.
        previous = token;
      }
    }

    // token still holds the last processed character, so a trailing space in the text is trimmed
    // from the result.
    if(token.equals(" "))
    {
      newString = newString.substring(0,newString.length()-1);
    }
    
    if(!token.equals("."))
    {
      // Adds a closing full stop unless the text already ended with one.
      newString = newString + ".";
    }

    text = newString;
  }

  /**
   * Builds args[0] describers with random inputs: temperature from 1 to 801, radius from 7000 to
   * 37000, never a star, and life with even odds.
   */
  public static void main(String[] args)
  {
    if(args.length == 0)
    {
      System.out.println("Specify the number of iterations as the paramter");
    }
    else
    {

    // Integer.parseInt is evaluated on every pass, and a non-numeric argument throws
    // NumberFormatException before any describer is built.
    for(int i=0;i<Integer.parseInt(args[0]);i++)
    {
      double tmp = 800*Math.random()+1;

      // This range lies entirely above the 400 asteroid cut-off, and a radius above 10000 can
      // become a gas planet depending on the random threshold.
      double rad = 30000*Math.random()+7000;
      boolean star = false;
      boolean life;
      if(Math.random()<0.5) life = false;
      else                  life = true;

      PlanetDescriber p1 =
        new PlanetDescriber(tmp,rad,star,life,"planet");
    }

    }
  }
}
