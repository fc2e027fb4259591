class Starfield {
    public VectorInR3 star[];
    public boolean twinkle[];
    
    public int numberOfStars;
    
    double red[];
    double green[];
    double blue[];
    
    public Starfield( int stars )
    {        
        // the probability that a star will be within one of the star groups.  increasing
        // this number increases the number of tight star links, or "galactic arcs".
        // we will change this from one instance to the next.
        
        int structure = (int) (Math.random() * 3.0) + 1; 
        double k = 0.0;
        
        if ( structure == 3 ) 
            k = 0.3 + Math.random() * 0.6;       
        
        numberOfStars = stars;
        
        star = new VectorInR3[numberOfStars];
        red = new double[numberOfStars];
        blue = new double[numberOfStars];
        green = new double[numberOfStars];
        twinkle = new boolean[numberOfStars];
        
        
        // Only whole groups of 50 are filled. With 120 stars, entries 100 to 119 stay null, with
        // zero colour.
        for ( int groupNumber = 0; groupNumber < stars / 50; groupNumber++ )
        {   
            // for each group of 50 stars there will be a group of
            // color intensities in order to help individual stars in 
            // each group shade each other.
            
            double k0 = Math.pow( Math.random() * 2.812 , 5.0 );
            double k1 = Math.random() * 0.45;
            double k2 = Math.random() * 0.45;
            double k3 = Math.random() * 0.45;
            
            double r0 = k0 * (1.0 + k1);
            double r1 = k0 * (1.0 + k2);
            double r2 = k0 * (1.0 + k3);
            
            // now for each group of fifty stars, generate a collection of stars
            // by rotating a very long vector.
            
            for ( int s = 0; s < 50; s++ ) {
                int i = (groupNumber * 50) + s;
                // Each star is a direction, set by turning a very long vector.
                VectorInR3 r = new VectorInR3( (float) 1.0e21f, 0.0f, 0.0f ); // a very big number, the literal.
                
                float d0,d1,d2;
                
                switch ( structure ) {
                    case 1:
                        d0 = (float) Math.random() * 2.0f * (float) Math.PI;
                        d1 = (float) Math.random() * 2.0f * (float) Math.PI;
                        d2 = (float) Math.random() * 2.0f * (float) Math.PI;                
                        r.rotateVectorFromOriginAboutAxis( 1, d1 ); // rotate us by d1 about axis 1
                        r.rotateVectorFromOriginAboutAxis( 0, d0 ); // rotate us by d0 about axis 0
                        r.rotateVectorFromOriginAboutAxis( 2, d2 );
                        break;
                    case 2:                        
                        // Half-range angles in [0, π) bunch these stars toward part of the sky.
                        d0 = (float) Math.random() * (float) Math.PI;
                        d1 = (float) Math.random() * (float) Math.PI;
                        d2 = (float) Math.random() * (float) Math.PI;                
                        r.rotateVectorFromOriginAboutAxis( 1, d1 ); // rotate us by d1 about axis 1
                        r.rotateVectorFromOriginAboutAxis( 0, d0 ); // rotate us by d0 about axis 0
                        r.rotateVectorFromOriginAboutAxis( 2, d2 );
                        break;
                    case 3:
                        if ( Math.random() > k )
                        {
                            d0 = (float) Math.random() * 2.0f * (float) Math.PI;
                            d1 = (float) Math.random() * 2.0f * (float) Math.PI;
                            d2 = (float) Math.random() * 2.0f * (float) Math.PI;                
                            r.rotateVectorFromOriginAboutAxis( 1, d1 ); // rotate us by d1 about axis 1
                            r.rotateVectorFromOriginAboutAxis( 0, d0 ); // rotate us by d0 about axis 0
                            r.rotateVectorFromOriginAboutAxis( 2, d2 );
                        }
                        else // a snake
                        {
                            r.rotateVectorFromOriginAboutAxis( 0, (float) Math.random() * 2.0f - 1.0f , (float) Math.random() * 2.0f - 1.0f );
                            r.rotateVectorFromOriginAboutAxis( 1, (float) Math.random() , (float) Math.random() );
                            r.rotateVectorFromOriginAboutAxis( 2, (float) Math.random() * 2.0f - 1.0f , (float) Math.random() * 2.0f - 1.0f );
                        }                        
                        break;
                }
                
                
                star[i] = r;
                red[i] = r0;
                green[i] = r2;
                blue[i] = r1;
                twinkle[i] = false;
                
                // A star twinkles with probability 0.5 × r0 / 255. For example, r0 = 100 gives
                // about 0.2.
                if (Math.random() < 0.5 && r0 > Math.random() * 255.0 ) 
                    twinkle[i] = true;
            }
        }
    }
}
