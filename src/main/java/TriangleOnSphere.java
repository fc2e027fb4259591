/**
 * Holds three PointOnSphere corners of a triangle, assigned as passed.
 */
class TriangleOnSphere
	{
	public PointOnSphere p1,p2,p3;

	public TriangleOnSphere(PointOnSphere p1,PointOnSphere p2,PointOnSphere p3)
		{
		this.p1=p1;
		this.p2=p2;
		this.p3=p3;
		}
	}
