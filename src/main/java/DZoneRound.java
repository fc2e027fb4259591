/**
 * Sets up a round as soon as it is constructed. Each player, fetched by 1-based index, goes on an
 * ellipse with radii 90 and 70, at angles 2π/n apart from a random start, turned half a turn, with
 * weapon energy reset to 1000. With four players the angles step by π/2.
 */
class DZoneRound
{
  public DZoneGame dzoneGame;

  public DZoneRound(DZoneGame dzoneGame)
  {
    this.dzoneGame = dzoneGame;
    initializeRound();
  }

  private void initializeRound()
  {
    float radiusX = 90.0f;
    float radiusY = 70.0f;
    float startAngle = (float)Math.random() * 2*3.1415927f;
    // spread the players evenly around an ellipse, each facing the centre
    for (int playerIndex = 0; playerIndex < dzoneGame.numberOfPlayers(); playerIndex++)
    {
      DZonePlayer player = dzoneGame.getPlayer(playerIndex + 1);
      float angle = (startAngle + (playerIndex*2*3.1415927f/dzoneGame.numberOfPlayers())) % (2*3.1415927f);
      player.setX((float)Math.cos(angle) * radiusX);
      player.setY((float)Math.sin(angle) * radiusY);
      player.setAngle(angle + 3.1415927f);
      player.weaponEnergy = 1000;
    }
  }
}
