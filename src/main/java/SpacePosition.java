/**
 * Plain holder for a position in space as three double coordinates.
 */
class SpacePosition
{
	double x;
	double y;
	double z;
}
